package com.bramerel.map.mapxusmap.api.map;

import android.content.Context;

import com.bramerel.map.auth.CognitoContext;
import com.bramerel.map.mapxusmap.MapServiceProvider;
import com.bramerel.map.mapxusmap.api.map.interfaces.IMapServiceProvider;

/**
 * Entry of the map SDK. init keeps the application context, sets up the renderer and starts
 * authentication: with the credentials given, or else with the manifest's meta-data.
 */
public final class BramerelMapContext {
    private static final IMapServiceProvider mapServiceProvider = new MapServiceProvider();
    private static Context context;

    private BramerelMapContext() {
    }

    public static void init(Context context) {
        setUp(context);
        CognitoContext.initCognito(BramerelMapContext.context);
    }

    public static void init(Context context, String appid, String secret) {
        setUp(context);
        CognitoContext.initCognito(BramerelMapContext.context, appid, secret);
    }

    private static void setUp(Context context) {
        BramerelMapContext.context = context.getApplicationContext();
        mapServiceProvider.getBramerelMapContext().init(BramerelMapContext.context);
    }

    public static Context getContext() {
        return context;
    }

    public static IMapServiceProvider getMapServiceProvider() {
        return mapServiceProvider;
    }
}
