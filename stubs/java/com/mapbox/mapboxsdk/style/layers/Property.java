// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.layers.Property (the real SDK renders
// through native libraries that cannot load under Robolectric): the property constants the code uses.
package com.mapbox.mapboxsdk.style.layers;

public final class Property {
    public static final String VISIBLE = "visible";
    public static final String NONE = "none";
    public static final String LINE_CAP_ROUND = "round";
    public static final String LINE_JOIN_ROUND = "round";
    public static final String ICON_ANCHOR_BOTTOM = "bottom";

    private Property() {
    }
}
