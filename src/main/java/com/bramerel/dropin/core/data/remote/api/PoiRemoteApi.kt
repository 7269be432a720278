/*
 * Declares Retrofit suspend requests for points of interest, found either by search filters or by
 * identifiers.
 */
package com.bramerel.dropin.core.data.remote.api

import com.bramerel.dropin.core.data.remote.model.MapServerResult
import com.bramerel.dropin.core.data.remote.model.RichPoiResult
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

// The interface declares the request functions for the poi endpoint
interface PoiRemoteApi {
    /**
     * Retrofit leaves out any null buildingId, bbox, center or distance parameter; pageSize goes
     * out under the offset query name alongside page.
     */
    @GET("api/v3/pois")
    suspend fun getPoi(
        @Query("category") category: String,
        @Query("keywords") keyword: String,
        @Query("buildingId") buildingId: String? = null,
        @Query("bbox") bbox: String? = null,
        @Query("center") center: String? = null,
        @Query("distance") distance: String? = null,
        @Query("offset") pageSize: Int,
        @Query("page") page: Int
    ): MapServerResult<RichPoiResult>

    /**
     * All identifiers travel in one path segment, so callers pass them already joined into one
     * string.
     */
    @GET("api/v3/pois/{poiIds}")
    suspend fun getPoiByIds(
        @Path("poiIds") ids: String
    ): MapServerResult<RichPoiResult>
}
