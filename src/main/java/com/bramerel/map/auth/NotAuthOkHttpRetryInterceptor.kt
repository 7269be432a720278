/*
 * Retries a request that returns 401 after a fixed pause. Each retry is rebuilt from the chain's
 * original request with a freshly read token header. Because retryNum runs from 0 to
 * executionCount inclusive, the defaults allow one initial request plus up to four retries, one
 * second apart. The last response is returned even if it is still 401. A builder offers the same
 * defaults as the constructor.
 */
package com.bramerel.map.auth

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.InterruptedIOException

internal class NotAuthOkHttpRetryInterceptor @JvmOverloads constructor(var executionCount: Int = 3,
                                             var retryInterval: Long = 1000L) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = doRequest(chain, chain.request())
        var retryNum = 0

        while (response.code == 401 && retryNum <= executionCount) {
            val msg = String.format("intercept: intercept Request is not successful - %d,http status %d",
                retryNum, response.code)
            val mRetryInterval = retryInterval
            // An interrupt during the pause restores the thread's interrupt flag and is reported
            // as an InterruptedIOException, so the call fails with an IOException.
            try {
                Thread.sleep(mRetryInterval)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                throw InterruptedIOException()
            }
            retryNum++
            response.close()
            // The previous response is closed before the next proceed. Re-reading the token may
            // start a blocking fetch in the idToken getter, and an empty token cancels the call.
            val request = RequestBuilderUtils.getAddTokenHeaderRequest(chain)
            // retry the request
            response = doRequest(chain, request)
        }
        return response
    }

    private fun doRequest(chain: Interceptor.Chain, request: Request): Response {
        return chain.proceed(request)
    }

    class NotAuthOkHttpRetryInterceptorBuilder {

        /**
         * These mirror the constructor defaults, so build() with no setters gives the same
         * behaviour.
         */
        private var executionCount: Int = 3
        private var retryInterval: Long = 1000

        fun build(): NotAuthOkHttpRetryInterceptor {
            return NotAuthOkHttpRetryInterceptor(executionCount, retryInterval)
        }


        /**
         * 配置重试次数
         *
         * @param executionCount 重试次数
         */
        fun executionCount(executionCount: Int): NotAuthOkHttpRetryInterceptorBuilder {
            this.executionCount = executionCount
            return this
        }

        /**
         * 配置重试间隔
         *
         * @param retryInterval 重试间隔，单位为ms
         */
        fun retryInterval(retryInterval: Long): NotAuthOkHttpRetryInterceptorBuilder {
            this.retryInterval = retryInterval
            return this
        }
    }

    companion object{

        @JvmStatic
        fun builder(): NotAuthOkHttpRetryInterceptorBuilder {
            return NotAuthOkHttpRetryInterceptorBuilder()
        }
    }
}
