package com.bramerel.barrierfree.page.data.api

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.data.CCTVStart
import com.bramerel.barrierfree.page.data.CCTVState
import com.bramerel.barrierfree.page.data.CCTVStop
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The CCTV people-counting service at the shuttle bus drop-off, at R.string.cctv_base_url. start
 * signs in with a CCTVLogin and opens a session; state and stop take its token as "Bearer <token>".
 */
interface CCTVApi {
    @POST("cctv/api/v1/start")
    suspend fun start(@Body body: RequestBody): Response<CCTVStart>

    @GET("cctv/api/v1/state")
    suspend fun state(@Header("Authorization") authorization: String): Response<CCTVState>

    @POST("cctv/api/v1/stop")
    suspend fun stop(@Header("Authorization") authorization: String): Response<CCTVStop>
}

/**
 * Builds the client; the SDK's init must have run, as the base URL is read through its context.
 */
fun CCTVApi(): CCTVApi = Retrofit.Builder()
    .baseUrl(BramerelMapContext.getContext().getString(R.string.cctv_base_url))
    .addConverterFactory(GsonConverterFactory.create())
    .build()
    .create(CCTVApi::class.java)
