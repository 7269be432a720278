// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.layers.CannotAddLayerException (the real
// SDK renders through native libraries that cannot load under Robolectric): a layer id that is taken.
package com.mapbox.mapboxsdk.style.layers;

public class CannotAddLayerException extends RuntimeException {
    public CannotAddLayerException(String message) {
        super(message);
    }
}
