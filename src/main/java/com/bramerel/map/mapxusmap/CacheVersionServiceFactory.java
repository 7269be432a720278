package com.bramerel.map.mapxusmap;

import android.content.Context;

import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;

/**
 * Built the same way as the building service, but with forCacheVersionService and je.a_2.c() in
 * place of the lenient Gson setup.
 */
public final class CacheVersionServiceFactory extends ic.n_2<CacheVersionService> implements hc.a_2<CacheVersionService> {
    public static final CacheVersionServiceFactory INSTANCE = new CacheVersionServiceFactory();

    public CacheVersionServiceFactory() {
        super(0);
    }

    @Override 
    public final CacheVersionService invoke() {
        ie.y_2.b builder = new ie.y_2.b();
        builder.d(HttpClientFactory2.createClient(true));
        HttpClientFactory httpClientFactory = HttpClientFactory.INSTANCE;
        Context context = BramerelMapContext.getContext();
        builder.b(httpClientFactory.forCacheVersionService(context));
        builder.a(je.a_2.c());
        return builder.c().b(CacheVersionService.class);
    }
}
