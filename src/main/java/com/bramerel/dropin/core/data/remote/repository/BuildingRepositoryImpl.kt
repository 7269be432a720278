/*
 * Wraps the callback-based BuildingSearch service from Koin's global container in suspending
 * calls, turning listener callbacks into a Result. Every call fetches the shared BuildingSearch
 * and sets its listener before sending a request, so responses reach whichever listener was set
 * last. Detail lookups share a 20-entry LruCache keyed by building id. The single-id call reads
 * and fills the cache; the multi-id call only fills it.
 */
package com.bramerel.dropin.core.data.remote.repository

import android.util.LruCache
import com.bramerel.dropin.core.utils.logE
import com.bramerel.dropin.core.utils.logI
import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds
import com.bramerel.map.mapxusmap.api.services.BuildingSearch
import com.bramerel.map.mapxusmap.api.services.model.BoundSearchOption
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption
import com.bramerel.map.mapxusmap.api.services.model.building.BuildingDetailResult
import com.bramerel.map.mapxusmap.api.services.model.building.BuildingResult
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import org.koin.core.context.GlobalContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BuildingRepositoryImpl : BuildingRepository {

    /**
     * Holds at most 20 building details; putting a 21st evicts the least recently used entry.
     */
    private val buildingInfoCache = LruCache<String, IndoorBuildingInfo>(20)

    override suspend fun getAllBuildingsInBounds(
        keyword: String, bounds: LatLngBounds
    ): Result<List<IndoorBuildingInfo>> {
        // Suspends until the listener calls resume; this search reports only through
        // onGetBuildingResult.
        return suspendCoroutine { continuation ->
            val listener = object : BuildingSearch.BuildingSearchResultListener {
                override fun onGetBuildingResult(result: BuildingResult?) {
                    // A null result or a missing building list is a failure, whatever the status
                    // says.
                    if (result == null || result.indoorBuildingList == null) {
                        val exception = Exception("No Result!")
                        "onGetBuildingResult: failed".logE("BuildingRepository", exception)
                        continuation.resume(Result.failure(exception))
                        return
                    }
                    // Any nonzero status is a failure, and the error enum's name becomes the
                    // exception message.
                    if (result.status != 0) {
                        val exception = Exception(result.error.name)
                        "onGetBuildingResult: failed".logE("BuildingRepository", exception)
                        continuation.resume(Result.failure(exception))
                        return
                    }
                    continuation.resume(Result.success(result.indoorBuildingList))
                }

                // Detail callbacks are ignored by this listener.
                override fun onGetBuildingDetailResult(result: BuildingDetailResult?) {}
            }
            // Koin's get throws if no BuildingSearch definition is registered in the started
            // global context.
            val bramerelBuildingSearch = GlobalContext.get().get<BuildingSearch>()
            bramerelBuildingSearch.setBuildingSearchResultListener(listener)
            // Only the first page of up to 100 buildings is requested, so further matches are not
            // returned.
            val searchOption = BoundSearchOption().keyword(keyword).bound(bounds).pageNum(1)
                .pageCapacity(100)
            bramerelBuildingSearch.searchInBound(searchOption)
        }
    }

    override suspend fun getBuildingDetailWithinResult(buildingId: String): Result<IndoorBuildingInfo> {
        return suspendCoroutine { continuation ->
            val cachedBuildingInfo = buildingInfoCache[buildingId]
            // A cache hit resumes at once and sends no request to the search service.
            if (cachedBuildingInfo != null) {
                "getBuildingDetailWithinResult: return cache".logI("BuildingRepository")
                continuation.resume(Result.success(cachedBuildingInfo))
            } else {
                "getBuildingDetailWithinResult: no cache".logI("BuildingRepository")
                val buildingSearchResultListener = object : BuildingSearch.BuildingSearchResultListener {
                    override fun onGetBuildingResult(result: BuildingResult?) {}

                    override fun onGetBuildingDetailResult(result: BuildingDetailResult?) {
                        try {
                            val indoorBuildingInfo = result?.indoorBuildingInfo
                            // The entry is keyed by the id the service returns, so later lookups
                            // hit only when it equals the requested id.
                            if (indoorBuildingInfo != null) {
                                // Cache the new building info
                                buildingInfoCache.put(
                                    indoorBuildingInfo.buildingId, indoorBuildingInfo
                                )
                                continuation.resume(Result.success(indoorBuildingInfo))
                            } else {
                                // A missing building is reported as a failure Result rather than a
                                // thrown exception.
                                val exception = Exception("Building Not Found!")
                                continuation.resume(Result.failure(exception))
                            }
                        } catch (e: Exception) {
                            "onGetBuildingDetailResult: failed".logE(
                                "BuildingRepository", e
                            )
                        }
                    }
                }
                val bramerelBuildingSearch = GlobalContext.get().get<BuildingSearch>()
                bramerelBuildingSearch.setBuildingSearchResultListener(buildingSearchResultListener)
                // The request carries a single id, and the answer arrives in
                // onGetBuildingDetailResult.
                val searchOption = DetailSearchOption().id(buildingId)
                bramerelBuildingSearch.searchBuildingDetail(searchOption)
            }
        }
    }

    override suspend fun getBuildingDetailsWithinResult(buildingIds: Array<String>): Result<List<IndoorBuildingInfo>> {
        return suspendCoroutine { continuation ->
            // Ids are requested in chunks of at most 10
            val maxSupportedIdLength = 10

            val idList = buildingIds.toList()
            // An empty id array gives no chunks, so no request is sent.
            val buildingIdsMap: List<List<String>> = if (idList.isEmpty()) {
                emptyList()
            } else {
                val chunks = ArrayList<List<String>>()
                // Fewer than 10 ids go out as a single chunk.
                if (maxSupportedIdLength > idList.size) {
                    chunks.add(idList)
                } else {
                    // For 23 ids, chunkCount is 2 and remainder is 3, so the loop yields chunks
                    // covering 0–10, 10–20 and 20–23.
                    val chunkCount = idList.size / maxSupportedIdLength
                    val remainder = idList.size % maxSupportedIdLength
                    for (index in 0..chunkCount) {
                        val start = index * maxSupportedIdLength
                        var end = start + maxSupportedIdLength
                        if (end > idList.size) {
                            // The last chunk is cut short to the remaining ids, so subList stays
                            // within the list.
                            end = start + remainder
                        }
                        chunks.add(idList.subList(start, end))
                    }
                }
                chunks
            }
            // Collects buildings from every chunk in the order the callbacks arrive.
            val results: MutableList<IndoorBuildingInfo> = ArrayList()

            // Index to keep track of how many times onGetBuildingDetailResult has been called
            var currentIndex = 0

            val listener = object : BuildingSearch.BuildingSearchResultListener {
                override fun onGetBuildingResult(result: BuildingResult?) {

                }

                override fun onGetBuildingDetailResult(result: BuildingDetailResult?) {
                    // Counts every callback, failed or not, so the completion check below still
                    // fires after a failed chunk.
                    currentIndex++
                    val infoList = result?.indoorBuildingList
                    // A failed chunk is only logged and skipped, so the overall Result can be a
                    // success holding a partial list.
                    if (infoList != null) {
                        infoList.forEach {
                            // Cache the new building info
                            buildingInfoCache.put(it.buildingId, it)
                        }
                        results.addAll(infoList)
                    } else {
                        val errorMessage = result?.error?.name ?: "No Result!"
                        "onGetBuildingDetailResult: failed".logE(
                            "BuildingRepository",
                            Exception(errorMessage)
                        )
                    }

                    // If all requests have been processed, resume the continuation
                    if (currentIndex == buildingIdsMap.size) {
                        continuation.resume(Result.success(results))
                    }
                }
            }
            val bramerelBuildingSearch = GlobalContext.get().get<BuildingSearch>()
            bramerelBuildingSearch.setBuildingSearchResultListener(listener)

            // One request is sent per chunk, and all answers arrive through the same listener.
            for (partialBuildingIds in buildingIdsMap) {
                val searchOption = DetailSearchOption().ids(partialBuildingIds)
                bramerelBuildingSearch.searchBuildingDetail(searchOption)
            }

            // No request is sent for an empty id list, so nothing would resume the continuation
            if (buildingIdsMap.isEmpty()) {
                continuation.resume(Result.success(results))
            }
        }
    }
}
