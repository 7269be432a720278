/*
 * Resolves the base URLs of the map services and the map style URLs from the app's string
 * resources through the given Context. Nothing is cached, so each call reads the resource again.
 * Building, POI and route services share one base URL, and the cache-version service has a URL of
 * its own.
 */
package com.bramerel.map.mapxusmap;

import android.content.Context;

/**
 * Base URLs of the map servers and the style URLs, read from the string resources.
 */
public final class HttpClientFactory {
    /**
     * Both singletons hold no state; any instance gives the same results for the same Context.
     */
    public static final HttpClientFactory INSTANCE = new HttpClientFactory();
    public static final Companion Companion = new Companion();

    /**
     * POI and route services.
     */
    public final String getBaseUrl(Context context) {
        return context.getString(R.string.map_service_base_url);
    }

    /**
     * createBaseUrl and forBuildingService both return getBaseUrl's value.
     */
    public final String createBaseUrl(Context context) {
        return getBaseUrl(context);
    }

    public final String forBuildingService(Context context) {
        return getBaseUrl(context);
    }

    public final String forCacheVersionService(Context context) {
        return context.getString(R.string.cache_version_base_url);
    }

    public static final class Companion {
        /**
         * The style URL resource is a format string. The numeric id is turned into text first, so
         * an id and a custom style name fill the same placeholder and give URLs of the same shape.
         */
        public final String styleUrlForStyleId(int styleId, Context context) {
            return context.getString(R.string.map_style_url, String.valueOf(styleId));
        }

        public final String styleUrlForCustomStyle(String customStyle, Context context) {
            return context.getString(R.string.map_style_url, customStyle);
        }
    }
}
