package com.bramerel.barrierfree.page.data.api

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.model.OutDoorPoi
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The outdoor POI service of the Hong Kong lands department, at R.string.landsd_base_url: the
 * POIs near a point of the Hong Kong 1980 grid (EPSG:2326, metres), with their x and y in that grid.
 */
interface LandsDApi {
    @GET("landsd/api/v1/pois/nearby")
    suspend fun searchOutDoorPoi(@Query("x") x: Double, @Query("y") y: Double): Response<List<OutDoorPoi>>
}

/**
 * Builds the client; the SDK's init must have run, as the base URL is read through its context.
 */
fun LandsDApi(): LandsDApi = Retrofit.Builder()
    .baseUrl(BramerelMapContext.getContext().getString(R.string.landsd_base_url))
    .addConverterFactory(GsonConverterFactory.create())
    .build()
    .create(LandsDApi::class.java)
