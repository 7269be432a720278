// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.location.CompassListener (the real SDK renders
// through native libraries that cannot load under Robolectric).
package com.mapbox.mapboxsdk.location;

public interface CompassListener {
    void onCompassChanged(float userHeading);

    void onCompassAccuracyChange(int compassStatus);
}
