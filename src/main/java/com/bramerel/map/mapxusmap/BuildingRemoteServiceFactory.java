/*
 * Supplies the BuildingApi for the lazy field in BuildingSearchImpl, so invoke runs when
 * remoteService() is first read, not when the search object is created. Each invoke assembles a
 * fresh Retrofit from a new builder; the lazy wrapper is what keeps one BuildingApi per
 * BuildingSearchImpl.
 */
package com.bramerel.map.mapxusmap;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;
import com.bramerel.map.mapxusmap.services.utils.FlattenTypeAdapterFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the BuildingApi with the client from OkHttpClientFactory.createClient(true), the settings
 * from forBuildingService, and a lenient Gson that registers FlattenTypeAdapterFactory.
 */
public final class BuildingRemoteServiceFactory extends Lambda<BuildingApi> implements Function0<BuildingApi> {
    public static final BuildingRemoteServiceFactory INSTANCE = new BuildingRemoteServiceFactory();

    public BuildingRemoteServiceFactory() {
        super(0);
    }

    @Override 
    public final BuildingApi invoke() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(OkHttpClientFactory.createClient(true));
        HttpClientFactory httpClientFactory = HttpClientFactory.INSTANCE;
        // BramerelMapContext must already hold a context when this runs.
        Context context = BramerelMapContext.getContext();
        builder.baseUrl(httpClientFactory.forBuildingService(context));
        // setLenient lets Gson accept JSON that strict parsing would reject, such as unquoted
        // names or single-quoted strings.
        builder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new FlattenTypeAdapterFactory()).setLenient().create()));
        // Retrofit's create returns a proxy whose methods build Call objects from the annotations
        // on BuildingApi.
        return builder.build().create(BuildingApi.class);
    }
}
