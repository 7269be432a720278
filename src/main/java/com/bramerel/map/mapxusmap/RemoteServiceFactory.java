package com.bramerel.map.mapxusmap;

import android.content.Context;

import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;

import kotlin.jvm.functions.Function0;

/**
 * Supplier for RoutePlanningImpl's lazy service. Each invoke builds a new client and service, and
 * the Lazy calls it only once.
 */
public final class RemoteServiceFactory implements Function0<RoutePlanningRemoteService> {

    public static final RemoteServiceFactory INSTANCE = new RemoteServiceFactory();

    @Override
    public final RoutePlanningRemoteService invoke() {
        ie.y_2.b builder = new ie.y_2.b();
        builder.d(HttpClientFactory.createClient(true));
        OkHttpClientProvider provider = OkHttpClientProvider.INSTANCE;
        Context context = BramerelMapContext.getContext();
        builder.b(provider.getOkHttpClient(context));
        builder.a(je.a_2.c());
        return builder.c().b(RoutePlanningRemoteService.class);
    }
}
