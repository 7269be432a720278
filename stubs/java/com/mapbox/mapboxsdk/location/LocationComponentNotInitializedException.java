// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.location.LocationComponentNotInitializedException
// (the real SDK renders through native libraries that cannot load under Robolectric): thrown by a
// LocationComponent that is used before activateLocationComponent.
package com.mapbox.mapboxsdk.location;

public final class LocationComponentNotInitializedException extends RuntimeException {
    public LocationComponentNotInitializedException() {
        super("The LocationComponent has to be activated with one of the LocationComponent#activateLocationComponent"
                + " methods before any other methods are invoked.");
    }
}
