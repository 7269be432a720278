/*
 * Holds POI records and a total; the list defaults to null, not empty, so check it before use.
 */
package com.bramerel.map.mapxusmap.services.model

import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo

data class PoiInfoDataResult(
    var pois: List<PoiInfo>? = null,
    val total: Int = 0
)
