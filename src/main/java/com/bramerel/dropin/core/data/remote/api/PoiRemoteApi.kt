package com.bramerel.dropin.core.data.remote.api

import com.bramerel.dropin.core.data.remote.model.MapServerResult
import com.bramerel.dropin.core.data.remote.model.RichPoiResult
import ke.f_2
import ke.s_2
import ke.t_2

// The interface declares the request functions for the poi endpoint
interface PoiRemoteApi {
    /**
     * pageSize is sent under the "offset" key, not "pageSize"; buildingId, bbox, center and
     * distance default to null.
     */
    @f_2("api/v3/pois")
    suspend fun getPoi(
        @t_2("category") category: String,
        @t_2("keywords") keyword: String,
        @t_2("buildingId") buildingId: String? = null,
        @t_2("bbox") bbox: String? = null,
        @t_2("center") center: String? = null,
        @t_2("distance") distance: String? = null,
        @t_2("offset") pageSize: Int,
        @t_2("page") page: Int
    ): MapServerResult<RichPoiResult>

    /**
     * All ids travel in one string filling {poiIds}, so several ids must be combined beforehand.
     */
    @f_2("api/v3/pois/{poiIds}")
    suspend fun getPoiByIds(
        @s_2("poiIds") ids: String
    ): MapServerResult<RichPoiResult>
}
