/*
 * Adds the cached or freshly fetched token as a header before passing each request on.
 */
package com.bramerel.map.auth

import okhttp3.Interceptor
import okhttp3.Response

internal class InjectAuthorizationTokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = RequestBuilderUtils.getAddTokenHeaderRequest(chain)
        return chain.proceed(request)
    }
}
