// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.camera.CameraUpdate (the real SDK renders
// through native libraries that cannot load under Robolectric): turns the map's camera into a new one.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
