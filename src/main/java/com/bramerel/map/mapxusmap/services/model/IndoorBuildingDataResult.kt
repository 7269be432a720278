/*
 * Holds indoor building records and a total count, defaulting to an empty list and zero.
 */
package com.bramerel.map.mapxusmap.services.model

import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

data class IndoorBuildingDataResult(
    var buildings: List< IndoorBuildingInfo> = emptyList(),
    val total: Int = 0
)
