// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.module.http.HttpRequestUtil (the real SDK
// renders through native libraries that cannot load under Robolectric). The stand-in map fetches
// nothing; the client and the logging switch that the code sets are kept.
package com.mapbox.mapboxsdk.module.http;

import okhttp3.OkHttpClient;

public class HttpRequestUtil {
    static OkHttpClient client;
    static boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setOkHttpClient(OkHttpClient client) {
        HttpRequestUtil.client = client;
    }
}
