/*
 * Supplies the CacheVersionService for OfflineCacheManager's lazy field, so it runs on the first
 * versionService() call, and the map context must be available by then. The converter uses a
 * default Gson without FlattenTypeAdapterFactory or setLenient, so CacheVersionDto is mapped by
 * Gson's default rules.
 */
package com.bramerel.map.mapxusmap;

import android.content.Context;

import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Built the same way as the building service, but with forCacheVersionService and
 * GsonConverterFactory.create() in place of the lenient Gson setup.
 */
public final class CacheVersionServiceFactory extends Lambda<CacheVersionService> implements Function0<CacheVersionService> {
    public static final CacheVersionServiceFactory INSTANCE = new CacheVersionServiceFactory();

    public CacheVersionServiceFactory() {
        super(0);
    }

    @Override 
    public final CacheVersionService invoke() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(OkHttpClientFactory.createClient(true));
        HttpClientFactory httpClientFactory = HttpClientFactory.INSTANCE;
        Context context = BramerelMapContext.getContext();
        builder.baseUrl(httpClientFactory.forCacheVersionService(context));
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build().create(CacheVersionService.class);
    }
}
