/*
 * Sets up the Mapbox library: the singleton is created with a null access token and the MapLibre
 * tile server, then map HTTP traffic goes through a client from OkHttpClientFactory with request
 * logging turned off.
 */
package com.bramerel.map.mapxusmap;

import android.content.Context;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.WellKnownTileServer;
import com.mapbox.mapboxsdk.module.http.HttpRequestUtil;
import com.bramerel.map.mapxusmap.api.map.interfaces.IBramerelMapContext;

import kotlin.jvm.internal.Intrinsics;

/**
 * Initializes Mapbox with the MapLibre tile server and sets its HTTP client.
 */
public final class BramerelMapContextImpl implements IBramerelMapContext {

    @Override
    public void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Mapbox.getInstance(context, null, WellKnownTileServer.MapLibre);
        HttpRequestUtil.setOkHttpClient(OkHttpClientFactory.createClient(false));
        HttpRequestUtil.setLogEnabled(false);
    }
}
