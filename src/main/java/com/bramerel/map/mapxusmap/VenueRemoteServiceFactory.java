package com.bramerel.map.mapxusmap;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;
import com.bramerel.map.mapxusmap.services.utils.FlattenTypeAdapterFactory;

/**
 * A shared instance that builds a new VenueApi each time invoke runs.
 */
public final class VenueRemoteServiceFactory extends ic.n_2<VenueApi> implements hc.a_2<VenueApi> {

    public static final VenueRemoteServiceFactory instance = new VenueRemoteServiceFactory();

    public VenueRemoteServiceFactory() {
        super(0);
    }

    @Override
    public final VenueApi invoke() {
        ie.y_2.b bVar = new ie.y_2.b();
        bVar.d(HttpClientFactory2.createClient(true));
        HttpClientFactory httpClientFactory = HttpClientFactory.INSTANCE;
        // The base URL comes from whatever context BramerelMapContext holds when invoke runs.
        Context context = BramerelMapContext.getContext();
        ic.m_2.h(context, "getContext()");
        bVar.b(httpClientFactory.getBaseUrl(context));
        // Gson is set to lenient and uses FlattenTypeAdapterFactory to read server responses.
        bVar.a(je.a_2.d(new GsonBuilder().registerTypeAdapterFactory(new FlattenTypeAdapterFactory()).setLenient()
                .create()));
        return bVar.c().b(VenueApi.class);
    }
}
