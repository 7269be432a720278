/*
 * Builds a new client on each call, without token injection. Its network interceptor adds
 * identifier and version headers to every network request. It allows at most 20 concurrent
 * requests per host and uses 3-second connect, write and read timeouts.
 */
package com.bramerel.map.auth

import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

internal object OkhttpClientFactory {

    fun getNotAuthOkhttpClient(): OkHttpClient {
        val logInterceptor =
            HttpLoggingInterceptor()
        logInterceptor.level = HttpLoggingInterceptor.Level.NONE

        return OkHttpClient.Builder()
            .dispatcher(Dispatcher().also { it.maxRequestsPerHost = 20 })
            .addInterceptor(logInterceptor)
            .addNetworkInterceptor(InjectVersionInterceptor())
            .connectTimeout(3, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .build()
    }
}
