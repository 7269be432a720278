/*
 * Koin module that wires up the app's HTTP clients, Retrofit APIs, map search objects and image
 * loader. Two parallel OkHttp-to-Retrofit chains are told apart by the qualifiers "normal" and
 * "category". The normal chain adds version, authorization and retry interceptors, and its base
 * URL is built from two map-context string resources. The category chain only logs and points at
 * MATERIAL_BASE_URL. CategoryRemoteApi is bound under both qualifiers, so callers must say which
 * chain they want.
 */
package com.bramerel.dropin.core.di

import android.content.Context

import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache

import com.google.gson.GsonBuilder
import com.bramerel.dropin.api.constant.MATERIAL_BASE_URL
import com.bramerel.dropin.core.data.remote.api.CategoryRemoteApi
import com.bramerel.dropin.core.data.remote.api.PoiRemoteApi
import com.bramerel.map.auth.InjectAuthorizationTokenInterceptor
import com.bramerel.map.auth.InjectVersionInterceptor
import com.bramerel.map.auth.NotAuthOkHttpRetryInterceptor
import com.bramerel.map.mapxusmap.R
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext
import com.bramerel.map.mapxusmap.api.services.BuildingSearch
import com.bramerel.map.mapxusmap.api.services.PoiSearch
import com.bramerel.map.mapxusmap.api.services.VenueSearch

import java.util.concurrent.TimeUnit

import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The same qualifier objects are used to register and to look up bindings, so clients and
 * Retrofits of one chain stay paired.
 */
val normalNamed = named("normal")
val categoryNamed = named("category")

val coreModule = module {
    factory {
        HttpLoggingInterceptor().apply {
            // Level NONE makes this interceptor log nothing, though it stays in both client
            // chains.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    // A factory builds a fresh client and dispatcher on each get, but the single Retrofit below
    // asks only once.
    factory(normalNamed) {
        val dispatcher = Dispatcher().apply {
            // This raises OkHttp's default limit of 5 concurrent requests per host.
            maxRequestsPerHost = 20
        }
        val timeoutSec = 120L
        OkHttpClient.Builder().dispatcher(dispatcher)
            .connectTimeout(timeoutSec, TimeUnit.SECONDS)
            .writeTimeout(timeoutSec, TimeUnit.SECONDS)
            .readTimeout(timeoutSec, TimeUnit.SECONDS)
            .addInterceptor(get<HttpLoggingInterceptor>())
            .addNetworkInterceptor(InjectVersionInterceptor())
            .addNetworkInterceptor(InjectAuthorizationTokenInterceptor())
            .addInterceptor(NotAuthOkHttpRetryInterceptor(3, 1000L))
            .build()
    }

    factory(categoryNamed) {
        val dispatcher = Dispatcher().apply {
            maxRequestsPerHost = 20
        }
        val timeoutSec = 120L
        OkHttpClient.Builder().dispatcher(dispatcher)
            .connectTimeout(timeoutSec, TimeUnit.SECONDS)
            .writeTimeout(timeoutSec, TimeUnit.SECONDS)
            .readTimeout(timeoutSec, TimeUnit.SECONDS)
            .addInterceptor(get<HttpLoggingInterceptor>())
            .build()
    }

    single(normalNamed) {
        Retrofit.Builder()
            .client(get<OkHttpClient>(normalNamed))
            .baseUrl(
                BramerelMapContext.getContext()
                    .getString(R.string.digital_map_base_url) + BramerelMapContext.getContext()
                    .getString(
                        R.string.mapserver_url
                    )
            )
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .build()
    }

    single(categoryNamed) {
        Retrofit.Builder()
            .client(get<OkHttpClient>(categoryNamed))
            .baseUrl(
                MATERIAL_BASE_URL
            )
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .build()
    }

    // PoiRemoteApi is unqualified and always goes through the normal chain.
    single<PoiRemoteApi> { get<Retrofit>(normalNamed).create(PoiRemoteApi::class.java) }
    // There is no unqualified CategoryRemoteApi binding, so a plain get<CategoryRemoteApi>()
    // fails.
    single<CategoryRemoteApi>(normalNamed) { get<Retrofit>(normalNamed).create(CategoryRemoteApi::class.java) }
    single<CategoryRemoteApi>(categoryNamed) { get<Retrofit>(categoryNamed).create(
        CategoryRemoteApi::class.java) }

    // Each injection gets a new search instance.
    factory { BuildingSearch.newInstance() }
    factory { PoiSearch.newInstance() }
    factory { VenueSearch.newInstance() }

    // Image loader with a 20% memory cache and a disk cache under the app cache directory
    single {
        ImageLoader.Builder(get<Context>())
            .memoryCache {
                // 0.2 caps the memory cache at 20% of the memory Coil sees as available.
                MemoryCache.Builder(get<Context>()).maxSizePercent(0.2).build()
            }
            .diskCache {
                DiskCache.Builder().directory(get<Context>().cacheDir).build()
            }
            .components {
                // Registering SvgDecoder lets the loader decode SVG images.
                add(SvgDecoder.Factory())
            }
            .build()
    }
}
