/*
 * Stamps each request with the install identifier and a version string chosen by host.
 */
package com.bramerel.map.auth

import okhttp3.Interceptor
import okhttp3.Response

internal class InjectVersionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(RequestBuilderUtils.getAddVersionHeaderRequest(chain))
    }
}
