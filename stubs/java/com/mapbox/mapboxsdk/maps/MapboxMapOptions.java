// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.maps.MapboxMapOptions (the real SDK renders
// through native libraries that cannot load under Robolectric): keeps the options the code sets.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;

public class MapboxMapOptions {
    private boolean textureMode;
    private String localIdeographFontFamily = "sans-serif";

    public MapboxMapOptions() {
    }

    public static MapboxMapOptions createFromAttributes(Context context) {
        return new MapboxMapOptions();
    }

    public MapboxMapOptions textureMode(boolean textureMode) {
        this.textureMode = textureMode;
        return this;
    }

    public MapboxMapOptions localIdeographFontFamily(String fontFamily) {
        this.localIdeographFontFamily = fontFamily;
        return this;
    }

    public String getLocalIdeographFontFamily() {
        return localIdeographFontFamily;
    }
}
