// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.location.engine.LocationEngineResult (the real
// SDK renders through native libraries that cannot load under Robolectric): the location of one update.
package com.mapbox.mapboxsdk.location.engine;

import android.location.Location;

public final class LocationEngineResult {
    private final Location location;

    private LocationEngineResult(Location location) {
        this.location = location;
    }

    public static LocationEngineResult create(Location location) {
        return new LocationEngineResult(location);
    }

    public Location getLastLocation() {
        return location;
    }
}
