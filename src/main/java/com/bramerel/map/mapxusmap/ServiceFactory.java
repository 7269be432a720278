/*
 * Supplies the PoiApi client as a zero-argument function. PoiSearchImpl passes the shared instance
 * to LazyKt.lazy, so the build below runs when a search first needs the service rather than when
 * the class loads.
 */
package com.bramerel.map.mapxusmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;
import com.bramerel.map.mapxusmap.services.utils.FlattenTypeAdapterFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the PoiApi client with the HTTP client, a base URL from BramerelMapContext, and a Gson
 * converter. Each invoke builds a new instance.
 */
public final class ServiceFactory extends Lambda<PoiApi> implements Function0<PoiApi> {

    /**
     * The factory holds no state, so a single instance serves every PoiSearchImpl, while each
     * PoiSearchImpl still gets its own client through its own lazy holder.
     */
    public static final ServiceFactory INSTANCE = new ServiceFactory();

    public ServiceFactory() {
        super(0);
    }

    @Override
    public final PoiApi invoke() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(OkHttpClientFactory.createClient(true));
        // The map context is read when invoke runs, so the base URL reflects the context at the
        // first search of each PoiSearchImpl, not at its construction.
        builder.baseUrl(HttpClientFactory.INSTANCE.createBaseUrl(BramerelMapContext.getContext()));
        // FlattenTypeAdapterFactory is registered on this Gson, so the converter consults it when
        // decoding response bodies.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new FlattenTypeAdapterFactory()).create();
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build().create(PoiApi.class);
    }
}
