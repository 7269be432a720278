// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.location.CompassEngine (the real SDK renders
// through native libraries that cannot load under Robolectric): a source of compass headings.
package com.mapbox.mapboxsdk.location;

public interface CompassEngine {
    void addCompassListener(CompassListener compassListener);

    void removeCompassListener(CompassListener compassListener);

    float getLastHeading();

    int getLastAccuracySensorStatus();
}
