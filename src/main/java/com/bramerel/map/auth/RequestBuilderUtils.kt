/*
 * Builds header-augmented copies of the chain's current request for the interceptors, reading the
 * token and identifier from CognitoContext.
 */
package com.bramerel.map.auth

import android.text.TextUtils
import okhttp3.Interceptor
import okhttp3.Request

object RequestBuilderUtils {

    fun getAddTokenHeaderRequest(chain: Interceptor.Chain): Request {
        val idToken = CognitoContext.idToken
        val tokenIsEmpty = TextUtils.isEmpty(idToken)
        // With no token the whole call is cancelled, yet the unmodified request is still returned
        // for the caller to proceed with.
        if (tokenIsEmpty) {
            chain.call().cancel()
        }
        val request = chain.request()
        return if (!tokenIsEmpty) {
            request.newBuilder().header("token", idToken).build()
        } else {
            request
        }
    }

    fun getAddVersionHeaderRequest(chain: Interceptor.Chain): Request {
        val identifier = CognitoContext.identifier
        val versionName = CognitoContext.getVersionName(chain.request().url.toString())
        return chain.request().newBuilder()
            .header("identifier", identifier)
            .header("sdkVersion", versionName)
            .build()
    }
}
