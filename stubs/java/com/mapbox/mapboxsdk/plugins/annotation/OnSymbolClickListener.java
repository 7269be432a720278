// Stand-in for the MapLibre annotation plugin's com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener
// (the real plugin links against the native map SDK, which cannot load under Robolectric).
package com.mapbox.mapboxsdk.plugins.annotation;

public interface OnSymbolClickListener {
    /** True consumes the click. */
    boolean onAnnotationClick(Symbol symbol);
}
