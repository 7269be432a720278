// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.sources.CannotAddSourceException (the real
// SDK renders through native libraries that cannot load under Robolectric): a source id that is taken.
package com.mapbox.mapboxsdk.style.sources;

public class CannotAddSourceException extends RuntimeException {
    public CannotAddSourceException(String message) {
        super(message);
    }
}
