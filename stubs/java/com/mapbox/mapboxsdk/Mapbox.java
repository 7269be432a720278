// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.Mapbox (the real SDK renders through native
// libraries that cannot load under Robolectric): the SDK's singleton, keeping the application context.
// The stand-in map fetches no tiles, so the API key and tile server are not used.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox instance;

    private final Context context;

    private Mapbox(Context context) {
        this.context = context;
    }

    public static synchronized Mapbox getInstance(Context context, String apiKey, WellKnownTileServer tileServer) {
        if (instance == null) {
            instance = new Mapbox(context.getApplicationContext());
        }
        return instance;
    }

    public static Context getApplicationContext() {
        return instance != null ? instance.context : null;
    }
}
