/*
 * Builds the Retrofit VenueApi service and serves, through the shared instance, as the initializer
 * of VenueSearchImpl's lazy property. Each invoke creates a fresh Retrofit with its own OkHttp
 * client, a base URL chosen from the current context, and a lenient Gson converter that also
 * registers FlattenTypeAdapterFactory.
 */
package com.bramerel.map.mapxusmap;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;
import com.bramerel.map.mapxusmap.services.utils.FlattenTypeAdapterFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class VenueRemoteServiceFactory extends Lambda<VenueApi> implements Function0<VenueApi> {

    public static final VenueRemoteServiceFactory instance = new VenueRemoteServiceFactory();

    public VenueRemoteServiceFactory() {
        // Arity 0 for Kotlin's Lambda, matching Function0.
        super(0);
    }

    @Override
    public final VenueApi invoke() {
        Retrofit.Builder bVar = new Retrofit.Builder();
        bVar.client(OkHttpClientFactory.createClient(true));
        HttpClientFactory httpClientFactory = HttpClientFactory.INSTANCE;
        // The base URL comes from whatever context BramerelMapContext holds when invoke runs.
        Context context = BramerelMapContext.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext()");
        bVar.baseUrl(httpClientFactory.getBaseUrl(context));
        // Lenient mode lets Gson accept JSON that strict parsing would reject, such as unquoted
        // names.
        bVar.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new FlattenTypeAdapterFactory()).setLenient()
                .create()));
        return bVar.build().create(VenueApi.class);
    }
}
