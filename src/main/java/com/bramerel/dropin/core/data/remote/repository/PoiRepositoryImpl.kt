/*
 * Fetches points of interest from the remote API, either within a map bounding box or within one
 * building, and puts every fetched item into a shared in-memory cache keyed by poiId. The list
 * methods write to that cache, and getRichPoiById reads it before making any network call.
 * Failures are logged and turned into empty results, except in getRichPoiById, which reports them
 * as a Result. getEveryBuildingTotalPoiCount resolves building details through BuildingRepository,
 * then asks for each building's total concurrently.
 */
package com.bramerel.dropin.core.data.remote.repository

import android.util.LruCache
import com.bramerel.dropin.core.data.remote.api.PoiRemoteApi
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.utils.BBoxUtils
import com.bramerel.dropin.core.utils.LatLngBoundUtils
import com.bramerel.dropin.core.utils.logE
import com.bramerel.dropin.core.utils.logI
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class PoiRepositoryImpl(
    private val poiRemoteApi: PoiRemoteApi,
    private val buildingRepository: BuildingRepository
) : PoiRepository {
    /**
     * Holds at most 300 entries, with least recently used ones evicted first; filled by every
     * successful list or id lookup.
     */
    private val poiCache = LruCache<String, Poi>(300)

    override suspend fun getAllPoisInBoundsWithDistance(
        query: String,
        category: String,
        bounds: LatLngBounds,
        location: LatLng,
        page: Int,
        size: Int
    ): List<Poi> {
        try {
            val bbox = BBoxUtils.generateBBoxString(LatLngBoundUtils.convertToBbox(bounds))
            location.let {
                // Location is sent as "longitude,latitude", in that order.
                val loc = "${it.longitude},${it.latitude}"
                // Searches by bounding box only, so the building id is null; page and size are
                // passed through to the API unchanged.
                val paged = poiRemoteApi.getPoi(category, query, null, bbox, loc, "1000", size, page).result
                // store to cache
                for (poi in paged.pois) {
                    poiCache.put(poi.poiId, poi)
                }

                return paged.pois
            }
        } catch (e: Exception) {
            "getAllPoisInBoundsWithDistance: failed".logE(tag = "PoiRepository", throwable = e)
            // Any exception, including one from bbox conversion, gives an empty list, so callers
            // cannot tell a failure from no matches.
            return emptyList()
        }
    }

    override suspend fun getAllPoisInBuildingsWithDistance(
        query: String,
        category: String,
        buildingId: String,
        location: LatLng,
        page: Int,
        size: Int
    ): List<Poi> {
        try {
            location.let {
                val loc = "${it.longitude},${it.latitude}"
                // Same request as the bounds search, but filtered by buildingId instead of a bbox.
                val paged = poiRemoteApi.getPoi(category, query, buildingId, null, loc, "1000", size, page).result
                // store to cache
                for (poi in paged.pois) {
                    poiCache.put(poi.poiId, poi)
                }

                return paged.pois
            }
        } catch (e: Exception) {
            "getAllPoisInBoundsWithDistance: failed".logE(tag = "PoiRepository", throwable = e)
            return emptyList()
        }
    }

    override suspend fun getRichPoiById(id: String): Result<Poi> {
        return kotlin.runCatching {
            // The return inside the inline let and runCatching exits getRichPoiById directly, so a
            // cache hit never reaches the network.
            poiCache.get(id)?.let {
                return Result.success(it)
            }
            "getRichPoiById: $id no cache".logI(tag = "PoiRepository")
            val richPoiResult = poiRemoteApi.getPoiByIds(id).result
            if (richPoiResult.total < 1) {
                // Inside runCatching this becomes Result.failure with message RESULT_NOT_FOUND;
                // other exceptions from the API call become failures the same way.
                throw Exception("RESULT_NOT_FOUND")
            }
            // Only the first returned item is used and cached, even if more come back.
            val resultPoi = richPoiResult.pois.first()
            poiCache.put(resultPoi.poiId, resultPoi)
            resultPoi
        }
    }

    override suspend fun getRichPoiInBoundWithTotalCount(
        query: String,
        category: String,
        bounds: LatLngBounds,
        page: Int,
        size: Int
    ): Pair<List<Poi>, Int> {
        return try {
            val bbox = BBoxUtils.generateBBoxString(LatLngBoundUtils.convertToBbox(bounds))
            val paged = poiRemoteApi.getPoi(category, query, null, bbox, null, null, size, page).result

            // A zero total is thrown and caught below, so it yields (empty list, 0), exactly like
            // a network failure.
            if (paged.total < 1) {
                throw Exception("RESULT_NOT_FOUND")
            }

            for (poi in paged.pois) {
                poiCache.put(poi.poiId, poi)
            }
            Pair(paged.pois, paged.total)
        } catch (e: Exception) {
            "getRichPoiInBoundWithTotalCount: failed".logE(tag = "PoiRepository", throwable = e)
            Pair(emptyList(), 0)
        }
    }

    override suspend fun getRichPoiInBuildingWithTotalCount(
        query: String,
        category: String,
        buildingId: String,
        page: Int,
        size: Int
    ): Pair<List<Poi>, Int> {
        return try {
            // Neither bbox nor location is sent, so results are filtered only by buildingId,
            // category and query.
            poiRemoteApi.getPoi(category, query, buildingId, null, null, null, size, page).result
                .let { richPoiResult ->
                    if (richPoiResult.total < 1) {
                        throw Exception("RESULT_NOT_FOUND")
                    }
                    for (poi in richPoiResult.pois) {
                        poiCache.put(poi.poiId, poi)
                    }
                    Pair(richPoiResult.pois, richPoiResult.total)
                }
        } catch (e: Exception) {
            "getRichPoiInBuildingWithTotalCount: failed".logE(tag = "PoiRepository", throwable = e)
            Pair(emptyList(), 0)
        }
    }

    override suspend fun getEveryBuildingTotalPoiCount(
        category: String,
        buildingIds: List<String>
    ): Map<IndoorBuildingInfo, Int> = withContext(EmptyCoroutineContext) {
        val buildingCountMap = mutableMapOf<IndoorBuildingInfo, Int>()
        // If the building lookup fails, the list is empty and the method returns an empty map.
        val buildingDetails = buildingRepository.getBuildingDetailsWithinResult(buildingIds = buildingIds.toTypedArray())
            .getOrElse { emptyList() }
        val deferredList = buildingDetails.map { building ->
            async {
                try {
                    // Page size 1 keeps the response small, since only total is read; these items
                    // are not cached.
                    poiRemoteApi.getPoi(category, "", building.buildingId, null, null, null, 1, 1).result
                        .let { richResult ->
                            building to richResult.total
                        }
                } catch (e: Exception) {
                    // The failure is caught inside its own async, so one building's error does not
                    // cancel the other requests.
                    building to 0
                }
            }
        }
        for (deferred in deferredList) {
            // Buildings with a total of 0, including failed ones, are left out; for example,
            // totals A=3 and B=0 give the map {A=3}.
            deferred.await().takeIf { it.second > 0 }?.let {
                buildingCountMap[it.first] = it.second
            }
        }
        buildingCountMap
    }
}
