package com.bramerel.dropin.core.data.remote.repository

import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

/**
 * Keyword and category default to empty strings, so callers may pass only the scope and paging
 * arguments.
 */
interface PoiRepository {
    /**
     * The id lookup wraps its outcome in a Result, while the paged queries return plain values.
     */
    suspend fun getRichPoiById(id: String): Result<Poi>
    
    /**
     * Get POI list and total count by search conditions
     * 
     * @param keyword Keyword
     * @param category Category
     * @param bounds Geographic scope
     * @param page Current page
     * @param pageSize Items per page
     * @return Pair of POI list (first) and total count (second)
     */
    suspend fun getRichPoiInBoundWithTotalCount(
        keyword: String = "",
        category: String = "",
        bounds: LatLngBounds,
        page: Int,
        pageSize: Int
    ): Pair<List<Poi>, Int>
    /**
     * This is the building-scoped twin of the bounds query. The Pair order is the same: list
     * first, total count second.
     */
    suspend fun getRichPoiInBuildingWithTotalCount(
        keyword: String = "",
        category: String = "",
        buildingId: String,
        page: Int,
        pageSize: Int
    ): Pair<List<Poi>, Int>

    /**
     * Get POI list in geographic scope with distance information
     */
    suspend fun getAllPoisInBoundsWithDistance(
        keyword: String = "",
        category: String = "",
        bounds: LatLngBounds,
        location: LatLng,
        page: Int,
        pageSize: Int
    ): List<Poi>

    /**
     * Get POI list in building with distance information
     */
    suspend fun getAllPoisInBuildingsWithDistance(
        keyword: String = "",
        category: String = "",
        buildingId: String,
        location: LatLng,
        page: Int,
        pageSize: Int
    ): List<Poi>

    /**
     * Get total POI count for each building
     */
    suspend fun getEveryBuildingTotalPoiCount(
        keyword: String,
        buildingIds: List<String>
    ): Map<IndoorBuildingInfo, Int>
}
