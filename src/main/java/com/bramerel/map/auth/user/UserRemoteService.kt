/*
 * Declares the verification POST, which sends the request and returns the wrapped server result.
 */
package com.bramerel.map.auth.user

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface UserRemoteService {

    @POST("sc/api/v1/apikeys/auth")
    fun verification(@Body body: UserVerificationRequest): Call<MapServerResult<UserVerificationResult>>
}
