package com.bramerel.map.mapxusmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;
import com.bramerel.map.mapxusmap.services.utils.FlattenTypeAdapterFactory;

/**
 * Builds the PoiApi client with the HTTP client, a base URL from BramerelMapContext, and a Gson
 * converter. Each invoke builds a new instance.
 */
public final class ServiceFactory extends ic.n_2<PoiApi> implements hc.a_2<PoiApi> {

    public static final ServiceFactory INSTANCE = new ServiceFactory();

    public ServiceFactory() {
        super(0);
    }

    @Override
    public final PoiApi invoke() {
        ie.y_2.b builder = new ie.y_2.b();
        builder.d(HttpClientFactory2.createClient(true));
        builder.b(HttpClientFactory.INSTANCE.createBaseUrl(BramerelMapContext.getContext()));
        // Every PoiApi response is parsed by a Gson that has FlattenTypeAdapterFactory registered.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new FlattenTypeAdapterFactory()).create();
        builder.a(je.a_2.d(gson));
        return builder.c().b(PoiApi.class);
    }
}
