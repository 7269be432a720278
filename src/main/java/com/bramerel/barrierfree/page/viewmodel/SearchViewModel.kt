/*
 * Keeps the state of a POI search for a Compose UI and runs the searches through the repository,
 * widening the scope step by step when nothing is found. The observable fields searchList,
 * isSearching and isThrowError are changed only through the private setters, so they always change
 * together. The indoor search falls back to nearby buildings when the repository throws a "no
 * result" error. That search falls back to entrances within 100 of the position, and that one
 * falls back to an outdoor keyword search. All searches are suspend functions and must run inside
 * a coroutine.
 */
package com.bramerel.barrierfree.page.viewmodel

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bramerel.barrierfree.page.data.MainActivityRepository
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.utils.ConvertUtil.convertToPoiItems
import com.bramerel.barrierfree.page.utils.FloorComparator
import com.bramerel.barrierfree.page.utils.logE
import com.bramerel.barrierfree.page.utils.logI
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The repository defaults to a new MainActivityRepository, so a test can pass in its own.
 */
class SearchViewModel(
    private val repository: MainActivityRepository = MainActivityRepository()
) : ViewModel() {

    /**
     * A snapshot list that the UI observes; it is cleared and refilled rather than replaced, so
     * the list reference stays the same.
     */
    val searchList = mutableStateListOf<PoiItem>()
    /**
     * Only setSearching sets this to true; every other setter clears it.
     */
    var isSearching by mutableStateOf(false)
    var isThrowError by mutableStateOf(false)

    fun cleanSearchList() {
        isSearching = false
        isThrowError = false
        searchList.clear()
    }

    private fun setSearching() {
        isSearching = true
        isThrowError = false
    }

    /**
     * Clears the list so that results from an earlier search are not shown alongside the error.
     */
    private fun setSearchError() {
        isSearching = false
        isThrowError = true
        searchList.clear()
    }

    private fun setSearchList(list: List<PoiItem>) {
        isSearching = false
        isThrowError = false
        searchList.clear()
        searchList.addAll(list)
    }

    suspend fun searchOutDoorPoi(
        context: Context,
        query: String = "",
        position: LatLng
    ) {
        // Since doOutDoorSearching returns an empty list on failure, an empty result and a thrown
        // exception both end in the error state here.
        setSearching()
        val searchResult = doOutDoorSearching(context, query, position)
        if (searchResult.isNotEmpty()) {
            setSearchList(searchResult)
        } else {
            setSearchError()
        }
    }

    /**
     * Wraps a coroutine launched in viewModelScope on IO with suspendCoroutine; the continuation
     * is resumed in finally, so the caller gets a list even when the repository throws. It changes
     * no UI state itself.
     */
    suspend fun doOutDoorSearching(
        context: Context,
        query: String = "",
        position: LatLng
    ): List<PoiItem> = suspendCoroutine { continuation ->
        viewModelScope.launch(Dispatchers.IO) {
            val result = arrayListOf<PoiItem>()
            try {
                val poiList = withContext(Dispatchers.IO) {
                    repository.searchOutDoorPoi(
                        context = context,
                        keyword = query,
                        latLng = position
                    )
                }
                // Results are sorted by distance, and the finally block then keeps the first 50.
                // For example, 73 converted items give the 50 nearest.
                if (poiList.isNotEmpty()) {
                    logI("searchOutDoorPoi: $poiList")
                    result.addAll(
                        convertToPoiItems(poiList)
                            .sortedBy { it.distance }
                    )
                } else {
                    // complete with error
                    logI("searchOutDoorPoi with error")
                }
            } catch (e: Exception) {
                // The exception is not rethrown, so result stays empty and the caller treats it as
                // no result.
                logI("searchOutDoorPoi with exception: ${e.message}")
            } finally {
                // at most 50 results are returned
                continuation.resume(if (result.size > 50) result.subList(0, 50) else result)
            }
        }
    }

    /**
     * Asks for outdoor entrance POIs of category facility.gate.entry within a page radius of 100,
     * with no name filter. The key is passed to convertToPoiItems together with the building
     * details.
     */
    suspend fun searchPoiByBuildingKeyword(context: Context, key: String, position: LatLng) {
        setSearching()

        var result = emptyList<PoiItem>()
        try {
            val poiInfoList = repository.getPoiNearBy(
                context = context,
                name = "",
                position = position,
                isOutDoor = true,
                category = "facility.gate.entry",
                pageRadius = 100
            )
            // distinct() ensures that each building's details are requested only once, even when
            // it has several entrances.
            val buildingIds = poiInfoList.map { it.buildingId }.distinct()
            val buildingInfos = repository.getBuildingDetail(buildingIds)

            result = convertToPoiItems(poiInfoList, buildingInfos, key)
                .sortedBy { it.distance }
        } catch (e: Exception) {
            logE("onGetPoiResult with exception ${e.message}")
        } finally {
            // This runs in finally after any exception has already been caught, so an empty
            // result, whether found or caused by a failure, moves on to the outdoor keyword
            // search.
            if (result.isEmpty()) {
                searchOutDoorPoi(context, key, position)
            } else {
                setSearchList(result)
            }
        }
    }

    /**
     * Searches outdoors by name around center and removes vertical-transport POIs. It returns the
     * items it also puts into searchList.
     */
    suspend fun searchPoiInOtherBuildings(
        context: Context,
        key: String,
        center: LatLng
    ): List<PoiItem> {
        setSearching()
        val searchResult = arrayListOf<PoiItem>()
        try {
            val poiInfoList = repository.getPoiNearBy(
                context = context,
                name = key,
                position = center,
                isOutDoor = true
            )
                .filter {
                    // Drops a POI if any of its categories contains elevator, escalator, ramp,
                    // stairs or steps, ignoring case. For example, "Facility.Stairs" is removed.
                    !it.category.any { category ->
                        category.contains("elevator", ignoreCase = true) ||
                                category.contains("escalator", ignoreCase = true) ||
                                category.contains("ramp", ignoreCase = true) ||
                                category.contains("stairs", ignoreCase = true) ||
                                category.contains("steps", ignoreCase = true)
                    }
                }
            if (poiInfoList.isNotEmpty()) {
                val buildingIds = poiInfoList.map { it.buildingId }.distinct()
                val buildingInfos = repository.getBuildingDetail(buildingIds)
                val poiItems = convertToPoiItems(poiInfoList, buildingInfos)
                    .sortedBy { it.distance }
                setSearchList(poiItems)
                searchResult.addAll(poiItems)
            } else {
                // complete with error
                setSearchError()
                return emptyList()
            }
        } catch (e: Exception) {
            logE("onGetPoiResult with exception ${e.message}")
            // Only an error message containing "no result" starts the fallback. In that case
            // searchList gets the fallback results, but this method still returns the empty
            // searchResult.
            if (e.message?.contains("no result") == true) {
                // fall back to a search around building entrances
                searchPoiByBuildingKeyword(context, key, center)
            } else {
                setSearchError()
            }
        }

        return searchResult
    }

    /**
     * Searches within the user's current building, with floors ordered around the current floor.
     */
    suspend fun getPoiNearByInDoor(
        context: Context,
        query: String = "",
        input: String = "",
        indoorLocation: IndoorLocation?,
        buildingInfo: IndoorBuildingInfo?,
        isSearchAcrossBuildings: Boolean = true,
    ): List<PoiItem> {
        setSearching()

        val poiItems = arrayListOf<PoiItem>()
        try {
            // 获取搜索楼层,根据用户当前所在楼层排序
            val destinationFloor = indoorLocation?.floor ?: ""
            val allFloors = buildingInfo?.floors?.map { it.code } ?: emptyList()
            // If the floor code is not found, indexOf gives -1, so the first sublist is empty and
            // all floors keep their order.
            val indexOfCurrentFloor = allFloors.indexOf(destinationFloor)
            val sortedFloors = arrayListOf<String>()
            // With floors [B1, L1, L2, L3] and the current floor L2 (index 2), this gives [L2, L1,
            // B1] and then appends [L3].
            sortedFloors.addAll(allFloors.subList(0, indexOfCurrentFloor + 1).reversed())
            sortedFloors.addAll(allFloors.subList(indexOfCurrentFloor + 1, allFloors.size))

            // Coordinates fall back to 0.0 and the building to "" when no indoor location is
            // known.
            val currentLocation =
                LatLng(indoorLocation?.latitude ?: 0.0, indoorLocation?.longitude ?: 0.0)
            val building = indoorLocation?.building ?: ""
            // The ordinal of the current floor, or 0 if the floor is missing from the building
            // info.
            val floor = buildingInfo?.floors?.filter {
                it.code == indoorLocation?.floor
            }?.map { it.ordinal }?.firstOrNull() ?: 0
            val res = repository.getPoiNearBy(
                context = context,
                name = query,
                position = currentLocation,
                isOutDoor = false,
                currentBuildingId = building,
                currentFloorOrdinal = floor,
                floorsWithSpecialSort = sortedFloors,
                category = input
            )

            // sort by ordinal
            val floorOrdinals = buildingInfo?.floors?.associate { it.code to it.ordinal }
            // Kotlin's sortedWith is stable, so POIs that FloorComparator ranks equal keep the
            // distance order from the previous step.
            val sortedResult = res.filter {
                !it.category.any { category ->
                    category.contains("elevator", ignoreCase = true) ||
                            category.contains("escalator", ignoreCase = true) ||
                            category.contains("ramp", ignoreCase = true) ||
                            category.contains("stairs", ignoreCase = true) ||
                            category.contains("steps", ignoreCase = true)
                }
            }.sortedBy { poi ->
                // first sorted by distance
                poi.distance
            }.sortedWith(FloorComparator(floorOrdinals, destinationFloor))

            if (sortedResult.isNotEmpty()) {
                val poiInfoList = convertToPoiItems(sortedResult, buildingInfo)

                setSearchList(poiInfoList)
                poiItems.addAll(poiInfoList)
            } else {
                // complete with error
                setSearchError()
                return emptyList()
            }
        } catch (e: Exception) {
            logE("onGetPoiResult with exception ${e.message}")
            // The cross-building fallback needs both a "no result" message and
            // isSearchAcrossBuildings. Its results go only into searchList, so this method then
            // returns the empty poiItems.
            if (e.message?.contains("no result") == true && isSearchAcrossBuildings) {
                // nothing found in this building, search the nearby buildings
                val center =
                    LatLng(indoorLocation?.latitude ?: 0.0, indoorLocation?.longitude ?: 0.0)
                searchPoiInOtherBuildings(context, query, center)
            } else {
                // complete with error
                setSearchError()
            }
        }
        return poiItems
    }
}
