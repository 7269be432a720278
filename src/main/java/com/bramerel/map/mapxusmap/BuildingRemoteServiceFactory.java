package com.bramerel.map.mapxusmap;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;
import com.bramerel.map.mapxusmap.services.utils.FlattenTypeAdapterFactory;

/**
 * Builds the BuildingApi with the client from HttpClientFactory2.createClient(true), the settings
 * from forBuildingService, and a lenient Gson that registers FlattenTypeAdapterFactory.
 */
public final class BuildingRemoteServiceFactory extends ic.n_2<BuildingApi> implements hc.a_2<BuildingApi> {
    public static final BuildingRemoteServiceFactory INSTANCE = new BuildingRemoteServiceFactory();

    public BuildingRemoteServiceFactory() {
        super(0);
    }

    @Override 
    public final BuildingApi invoke() {
        ie.y_2.b builder = new ie.y_2.b();
        builder.d(HttpClientFactory2.createClient(true));
        HttpClientFactory httpClientFactory = HttpClientFactory.INSTANCE;
        // BramerelMapContext must already hold a context when this runs.
        Context context = BramerelMapContext.getContext();
        builder.b(httpClientFactory.forBuildingService(context));
        builder.a(je.a_2.d(new GsonBuilder().registerTypeAdapterFactory(new FlattenTypeAdapterFactory()).setLenient().create()));
        return builder.c().b(BuildingApi.class);
    }
}
