/*
 * Suspending building lookups over the map SDK: keyword search inside map bounds, and details for
 * one or many building ids, each returned as a Result.
 */
package com.bramerel.dropin.core.data.remote.repository

import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

interface BuildingRepository {
    suspend fun getAllBuildingsInBounds(keyword: String = "", bounds: LatLngBounds): Result<List<IndoorBuildingInfo>>
    suspend fun getBuildingDetailWithinResult(buildingId: String): Result<IndoorBuildingInfo>
    suspend fun getBuildingDetailsWithinResult(buildingIds: Array<String>): Result<List<IndoorBuildingInfo>>
}
