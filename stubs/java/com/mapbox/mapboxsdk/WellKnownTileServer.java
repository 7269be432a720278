// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.WellKnownTileServer (the real SDK renders
// through native libraries that cannot load under Robolectric): the tile servers Mapbox.getInstance knows.
package com.mapbox.mapboxsdk;

public enum WellKnownTileServer {
    Mapbox,
    MapTiler,
    MapLibre
}
