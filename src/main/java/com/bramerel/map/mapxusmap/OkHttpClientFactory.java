/*
 * Builds the OkHttpClient used for the map server calls. Each call to createClient makes a new
 * client with its own Dispatcher, 120-second connect, write and read timeouts, a logging
 * interceptor set to log nothing, and interceptors that add version and authorization headers and
 * retry.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.auth.InjectAuthorizationTokenInterceptor;
import com.bramerel.map.auth.InjectVersionInterceptor;
import com.bramerel.map.auth.NotAuthOkHttpRetryInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory {

    public static final OkHttpClientFactory INSTANCE;

    static {
        OkHttpClientFactory instance = new OkHttpClientFactory();
        INSTANCE = instance;
    }

    public static final OkHttpClient createClient(boolean withAuth) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequestsPerHost(20);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Interceptors added with addInterceptor run once per call at the application level,
        // before the network interceptors, which run on each network request.
        return builder.dispatcher(dispatcher).connectTimeout(120L, TimeUnit.SECONDS).writeTimeout(120L, TimeUnit.SECONDS).readTimeout(120L, TimeUnit.SECONDS).addInterceptor(loggingInterceptor).addNetworkInterceptor(new InjectVersionInterceptor())
                .addNetworkInterceptor(new InjectAuthorizationTokenInterceptor())
                .addInterceptor(new NotAuthOkHttpRetryInterceptor(3, 1000L))
                .build();
    }

    // Uses false for withAuth when bit 0 of the mask is set
    public static OkHttpClient createClient$default(boolean withAuth, int mask, Object marker) {
        // With mask 0 the passed withAuth is kept; with mask 1 it becomes false; marker is not
        // used.
        if ((mask & 1) != 0) {
            withAuth = false;
        }

        return createClient(withAuth);
    }
}
