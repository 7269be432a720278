@file:JvmName("PoiRepositoryKt")

package com.bramerel.dropin.core.data.remote.repository

import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds

/**
 * Being file-private, this cannot clash with a TAG elsewhere in the package. The extensions below
 * pass every argument through and keep only the list (the Pair's first) of the WithTotalCount
 * queries.
 */
private const val TAG = "PoiRepository"

/**
 * Get POI details list by search conditions
 * For getting both list and total count, please use getRichPoiInBoundWithTotalCount()
 */
suspend fun PoiRepository.getRichPoiInBound(
    keyword: String = "",
    category: String = "",
    bounds: LatLngBounds,
    page: Int,
    pageSize: Int
): List<Poi> = getRichPoiInBoundWithTotalCount(keyword = keyword, category = category, bounds = bounds, page = page, pageSize = pageSize).first

/**
 * Get POI details list by search conditions
 * For getting both list and total count, please use getRichPoiInBuildingWithTotalCount()
 */
suspend fun PoiRepository.getRichPoiInBuilding(
    keyword: String = "",
    category: String = "",
    buildingId: String,
    page: Int,
    pageSize: Int
): List<Poi> = getRichPoiInBuildingWithTotalCount(keyword = keyword, category = category, buildingId = buildingId, page = page, pageSize = pageSize).first
