/*
 * Builds the Retrofit route-planning service from an OkHttp client made by OkHttpClientFactory, a
 * base URL resolved from the map context, and Gson conversion. Implementing Function0 lets it
 * serve as the initializer for Kotlin's lazy, and each invoke builds a new service.
 */
package com.bramerel.map.mapxusmap;

import android.content.Context;

import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;

import kotlin.jvm.functions.Function0;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RemoteServiceFactory implements Function0<RoutePlanningRemoteService> {

    public static final RemoteServiceFactory INSTANCE = new RemoteServiceFactory();

    @Override
    public final RoutePlanningRemoteService invoke() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(OkHttpClientFactory.createClient(true));
        // The context is read when invoke runs, not when INSTANCE is created.
        Context context = BramerelMapContext.getContext();
        builder.baseUrl(HttpClientFactory.INSTANCE.getBaseUrl(context));
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build().create(RoutePlanningRemoteService.class);
    }
}
