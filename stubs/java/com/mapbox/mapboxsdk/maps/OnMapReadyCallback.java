// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.maps.OnMapReadyCallback (the real SDK renders
// through native libraries that cannot load under Robolectric).
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
