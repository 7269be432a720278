// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.layers.BackgroundLayer (the real SDK
// renders through native libraries that cannot load under Robolectric): a layer without a source.
package com.mapbox.mapboxsdk.style.layers;

public class BackgroundLayer extends Layer {
    public BackgroundLayer(String layerId) {
        super(layerId, null);
    }
}
