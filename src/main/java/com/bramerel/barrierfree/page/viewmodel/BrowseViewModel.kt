/*
 * Holds the browse screen's search state as Compose snapshot state and fills it from
 * MainActivityRepository. Each list search (indoor nearby, venue, building, outdoor) first marks
 * loading through setLoading(), gathers PoiInfo results per category filter, and drops or reorders
 * some categories. It then converts them with ConvertUtil and either replaces poiItemsList through
 * setDataList or empties it through setError. When an indoor nearby search finds nothing, it can
 * fall through searchPoiInOtherBuildings, searchPoiByBuildingKeyword and finally searchOutDoorPoi,
 * which stops the chain by passing autoSearchBuilding = false. Building details and POIs near a
 * POI are returned to the caller rather than stored, and the building category list has its own
 * loading and error flags.
 */
package com.bramerel.barrierfree.page.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.data.MainActivityRepository
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.utils.ConvertUtil
import com.bramerel.barrierfree.page.utils.FloorComparator
import com.bramerel.barrierfree.page.utils.logD
import com.bramerel.barrierfree.page.utils.logE
import com.bramerel.barrierfree.page.utils.logI
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryInfo
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The repository defaults to a new MainActivityRepository, and callers can pass another instance.
 * All shown state lives in Compose snapshot objects, so composables that read it recompose when a
 * search writes to it.
 */
class BrowseViewModel(
    val repository: MainActivityRepository = MainActivityRepository(),
) : ViewModel() {
    // POI Category details
    val buildingCategoryList: SnapshotStateList<PoiCategoryInfo> = SnapshotStateList()

    // bool for indicate if loading existing data
    private val isLoadingBuildingCategoryState: MutableState<Boolean> = mutableStateOf(false)

    // bool for indicate loading data failed
    private val isErrorBuildingCategoryState: MutableState<Boolean> = mutableStateOf(false)

    /** POI items shown in the list */
    val poiItemsList: SnapshotStateList<PoiItem> = SnapshotStateList()

    /**
     * Set true by setLoading() and stays true until setDataList or setError runs; it is read
     * through isLoading.
     */
    private val isLoadingState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Set true when a search ends with no results or an exception; setDataList and setLoading()
     * reset it.
     */
    private val isErrorState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Replaces the shown results and clears both flags, so an empty list passed here shows as
     * neither loading nor error. The log lines print the list as a table, one row per item with
     * its index, POI name and building name.
     */
    private fun setDataList(list: List<PoiItem>) {
        isLoadingState.value = false
        isErrorState.value = false
        // The list is cleared and refilled in place because the field is a val shared with the UI;
        // afterwards it holds only the new items.
        poiItemsList.clear()
        poiItemsList.addAll(list)
        "poiItemsList:\u2b07".logD()
        "poiItemsList:|Index|POI Name|Building Name|".logD()
        "poiItemsList:|----|----|----|".logD()
        poiItemsList.forEachIndexed { index, poiItem ->
            "poiItemsList:|$index|${poiItem.poiName}|${poiItem.buildingName}|".logD()
        }
        "poiItemsList:\u2b06".logD()
    }

    /**
     * Public setter for the category loading flag; getPoiCategoryWithinBuilding calls it on start,
     * success and failure.
     */
    fun setLoadingBuildingCategory(b: Boolean) {
        isLoadingBuildingCategoryState.value = b
    }

    fun setErrorBuildingCategory(b: Boolean) {
        isErrorBuildingCategoryState.value = b
    }

    /**
     * Changes only the flag; unlike the private setError(), it leaves poiItemsList and the loading
     * flag as they are.
     */
    fun setError(b: Boolean) {
        isErrorState.value = b
    }

    /**
     * Asks the repository about a single building id and returns the first match. On no match or
     * any exception it returns a freshly built IndoorBuildingInfo(), so the return type alone
     * cannot show a failure; nothing is written to view model state.
     */
    suspend fun getBuildingDetail(buildingId: String): IndoorBuildingInfo {
        var building: IndoorBuildingInfo = IndoorBuildingInfo()
        try {
            val buildingList: List<IndoorBuildingInfo> =
                repository.getBuildingDetail(mutableListOf(buildingId))
            if (buildingList.isNotEmpty()) {
                building = buildingList.first()
            }
        } catch (e: Exception) {
            "onGetBuildingDetailResult with exception ${e.message}".logE()
        }
        return building
    }

    /**
     * Follows the same pattern as getBuildingDetail, but looks a building up by keyword around a
     * location, with range defaulting to 500 and passed to the repository unchanged. Only the
     * first building found is returned; on failure it logs and returns an empty
     * IndoorBuildingInfo().
     */
    suspend fun getBuildingKeyword(query: String, location: LatLng, range: Int = 500): IndoorBuildingInfo {
        var building: IndoorBuildingInfo = IndoorBuildingInfo()
        try {
            val buildingList: List<IndoorBuildingInfo> =
                repository.getBuildingDetail(query, location, range)
            if (buildingList.isNotEmpty()) {
                building = buildingList.first()
            }
        } catch (e: Exception) {
            "onGetBuildingResult with exception ${e.message}".logE()
        }

        return building
    }

    /**
     * Read-only views of the MutableState flags; because each getter reads .value, a read during
     * composition is tracked against later changes.
     */
    val isLoading: Boolean
        get() = isLoadingState.value

    val isError: Boolean
        get() = isErrorState.value

    val isLoadingBuildingCategory: Boolean
        get() = isLoadingBuildingCategoryState.value

    val isErrorBuildingCategory: Boolean
        get() = isErrorBuildingCategoryState.value

    /**
     * Searches around the user's indoor location once per category in poiFilter and publishes the
     * merged result. With an empty poiFilter no request is made and the empty-result path runs.
     * Missing location data falls back to latitude and longitude 0.0, an empty building id and
     * floor ordinal 0.
     */
    suspend fun getPoiNearByInDoor(
        context: Context,
        keyword: String = "",
        poiFilter: List<String> = ArrayList(),
        currentLocation: IndoorLocation?,
        currentBuilding: IndoorBuildingInfo?,
        autoSearchBuilding: Boolean = true
    ) {
        setLoading()
        try {
            val currentFloorCode = currentLocation?.floor ?: ""
            val allFloor = currentBuilding?.floors?.map { it.code } ?: emptyList()
            // floors from the current one downwards, then the floors above it
            val aboveFloor = ArrayList<String>()
            // Example: with floors [B1, G, 1, 2] and current floor G at index 1, subList(0, 2)
            // reversed gives [G, B1]. If the current floor code is not in allFloor, indexOf
            // returns -1 and this step adds nothing.
            aboveFloor.addAll(
                allFloor.subList(0, allFloor.indexOf(currentFloorCode) + 1)
                    .reversed()
            )
            // Continuing the example, subList(2, 4) adds [1, 2], so aboveFloor becomes [G, B1, 1,
            // 2]. When the floor is not found, this starts at index 0 and adds every floor in
            // building order. The result goes to the repository as floorsWithSpecialSort.
            aboveFloor.addAll(
                allFloor.subList(
                    allFloor.indexOf(currentFloorCode) + 1,
                    allFloor.size
                )
            )
            // Each category's results are appended in poiFilter order; no de-duplication is done
            // across categories.
            val poiList = mutableListOf<PoiInfo>()
            poiFilter.forEach { item ->
                val list = repository.getPoiNearBy(
                    context = context,
                    name = keyword,
                    position = LatLng(
                        currentLocation?.latitude ?: 0.0,
                        currentLocation?.longitude ?: 0.0,
                    ),
                    isOutDoor = false,
                    currentBuildingId = currentLocation?.building ?: "",
                    currentFloorOrdinal = currentBuilding?.floors?.filter { floor ->
                        floor.code == currentLocation?.floor
                    }?.map { floor ->
                        floor.ordinal
                    }?.firstOrNull() ?: 0,
                    floorsWithSpecialSort = aboveFloor,
                    category = item,
                    pageRadius = 50,
                    pageCapacity = 3000,
                    isLoop = true
                )
                poiList.addAll(list)
            }
            // An empty merged result is not an error while autoSearchBuilding is true: the search
            // widens to other buildings, and that method then sets the loading and error flags.
            if (poiList.isEmpty()) {
                "onGetPoiResult with exception no result".logE()
                if (autoSearchBuilding) {
                    searchPoiInOtherBuildings(
                        context,
                        keyword,
                        LatLng(
                            currentLocation?.latitude ?: 0.0,
                            currentLocation?.longitude ?: 0.0
                        )
                    )
                } else {
                    setError()
                }
                // The return happens inside try, so the sorting below is skipped; the awaited
                // fallback or setError has already written the state.
                return
            } else {
                // Maps each floor code to its ordinal for FloorComparator; the map is null when no
                // building is known.
                val floorsIdx = currentBuilding?.floors?.associate {
                    it.code to it.ordinal
                }

                // Only a building that Configs.isMTRExhibitionStation accepts gets a fixed gate or
                // exhibition order. The gate check runs first, so a filter holding both
                // facility.gate.entry and shopping uses the gate order.
                val sortedList =
                    if (Configs.isMTRExhibitionStation(currentLocation?.building) && poiFilter.contains(
                            "facility.gate.entry"
                        )
                    ) {
                        val gateOrder = listOf(
                            "A ",
                            "A1",
                            "A2",
                            "A3",
                            "B ",
                            "B1",
                            "B2",
                            "B3"
                        )
                        // Exits sort by the first gateOrder entry their default name contains;
                        // a name containing none goes last. "A " needs its trailing space.
                        poiList.sortedWith(NearByInDoorExitComparator(gateOrder, this@BrowseViewModel))
                    } else if (Configs.isMTRExhibitionStation(currentLocation?.building) && poiFilter.contains(
                            "shopping"
                        )
                    ) {
                        // order as EXC1 / EXC2 / EXC3 / EXC4 / EXC5 / EXC6 / EXC7 / EXC8a / EXC9a / EXC10a
                        val exhibitionOrder = listOf(
                            "EXC1",
                            "EXC2",
                            "EXC3",
                            "EXC4",
                            "EXC5",
                            "EXC6",
                            "EXC7",
                            "EXC8a",
                            "EXC9a",
                            "EXC10a"
                        )
                        // Names containing no entry of exhibitionOrder sort after all listed
                        // exhibitions. Ties keep their fetch order.
                        poiList.sortedWith(NearByInDoorExitFallbackComparator(exhibitionOrder, this@BrowseViewModel))
                    } else {
                        // Sorts by the integer level in the POI extras, with POIs that have no
                        // level (null) first, then re-sorts with FloorComparator. sortedWith is
                        // stable, so POIs that FloorComparator treats as equal keep their level
                        // order. A level value that is not a number makes asInt throw, which lands
                        // in the catch below.
                        poiList.sortedWith(compareBy {
                            it.extras()?.asJsonObject?.get("level")?.asInt
                        })
                            .sortedWith(FloorComparator(floorsIdx, currentFloorCode))
                    }
                setDataList(ConvertUtil.convertToPoiItems(sortedList, currentBuilding))
            }
        } catch (e: Exception) {
            "onGetPoiResult with exception ${e.message}".logE()
            // Only an exception whose message contains "no result", and only with
            // autoSearchBuilding, widens the search; any other failure empties the list and sets
            // the error flag.
            if (e.message?.contains("no result") == true && autoSearchBuilding) {
                searchPoiInOtherBuildings(
                    context,
                    keyword,
                    LatLng(
                        currentLocation?.latitude ?: 0.0,
                        currentLocation?.longitude ?: 0.0
                    )
                )
            } else {
                setError()
            }
        }
    }

    /**
     * Finds POIs near a position, with the building id passed as recommendVenueId, and returns
     * them without publishing them. The local poiItemsList shadows the field, so neither the
     * shared list nor the loading and error flags change; an exception yields an empty list.
     */
    suspend fun getPoiNearByPoi(
        buildingInfo: IndoorBuildingInfo,
        keyword: String = "",
        category: String = "",
        indoorLocation: IndoorLocation?
    ): List<PoiItem> {
        val poiItemsList = mutableListOf<PoiItem>()
        try {
            val poiList = repository.getPoiNearByPoi(
                name = keyword,
                position = LatLng(
                    indoorLocation?.latitude ?: 0.0,
                    indoorLocation?.longitude ?: 0.0
                ),
                recommendVenueId = buildingInfo.buildingId,
                category = category,
                pageCapacity = 3000,
            )
            // Logs each raw result at info level before conversion.
            poiList.forEach { poiInfo -> poiInfo.toString().logI() }
            val list = ConvertUtil.convertToPoiItems(poiList, buildingInfo)
            poiItemsList.clear()
            poiItemsList.addAll(list)
        } catch (e: Exception) {
            "onGetPoiResult with exception ${e.message}".logE()
            poiItemsList.clear()
        }
        return poiItemsList
    }

    /**
     * A venue-wide variant of the nearby search: for each category in poiFilter it queries every
     * building of the venue and merges the results. Unlike getPoiNearByInDoor, an empty result
     * ends in setError with no fallback search.
     */
    suspend fun getPoiNearByInVenue(
        context: Context,
        keyword: String = "",
        poiFilter: List<String> = ArrayList(),
        currentLocation: IndoorLocation?,
        venueInfo: VenueInfo
    ) {
        setLoading()
        try {
            val poiList = mutableListOf<PoiInfo>()
            poiFilter.forEach { item ->
                var list = mutableListOf<PoiInfo>()
                venueInfo.buildings.forEach { buildingInfo ->
                    var newList = repository.getPoiNearByVenue(
                        context = context,
                        name = keyword,
                        position = LatLng(
                            currentLocation?.latitude ?: 0.0,
                            currentLocation?.longitude ?: 0.0,
                        ),
                        buildingId = buildingInfo?.buildingId ?: "",
                        ordinal = if (buildingInfo.buildingId == currentLocation?.building) {
                            // The current floor's ordinal is sent only for the building the user
                            // is in. Other buildings get ordinal 0, as does a current floor code
                            // that matches no floor.
                            buildingInfo.floors?.filter { floor ->
                                floor.code == currentLocation?.floor
                            }?.map { floor ->
                                floor.ordinal
                            }?.firstOrNull() ?: 0
                        } else {
                            0
                        },
                        category = item,
                        pageRadius = 50,
                        pageCapacity = 3000
                    )
                    // if facility, remove all category =~ ramp | stairs | steps | elevator | escalator | building_anchor | restroom | attractions
                    if (newList.isNotEmpty() && item == "facility") {
                        // Matching is a case-insensitive substring test on each category string,
                        // so a category such as facility.restroom.male drops the POI. Only the
                        // bare facility filter is cleaned this way.
                        newList = newList.filter { poi ->
                            !poi.category.any { category ->
                                category.contains("ramp", true) ||
                                        category.contains("stairs", true) ||
                                        category.contains("steps", true) ||
                                        category.contains("elevator", true) ||
                                        category.contains("escalator", true) ||
                                        category.contains("building_anchor", true) ||
                                        category.contains("restroom", true) ||
                                        category.contains("attractions", true)
                            }
                        }
                    }
                    // Each building's filtered results are appended in the order of
                    // venueInfo.buildings.
                    list.addAll(newList)
                }
                // keep a single restroom result for these venues
                if (list.isNotEmpty() && Configs.isSbEnablingVillage(venueInfo.id) &&
                    (item == "facility.restroom.disable" || item == "facility.restroom.male" ||
                            item == "facility.restroom.female")
                ) {
                    // Keeps only the result with the smallest distance; indexing [0] cannot fail
                    // because the list was checked to be non-empty. Example: restroom results at
                    // distances 40, 12 and 70 leave only the one at 12.
                    list = mutableListOf(list.sortedBy { it.distance }[0])
                }
                poiList.addAll(list)
            }
            if (poiList.isEmpty()) {
                "onGetPoiResult with exception no result".logE()
                setError()
                return
            } else {
                // Uses the same exhibition-station special orders as the indoor search, but with
                // the venue comparators; the gate case wins when both filters are present.
                val sortedList = if (Configs.isMTRExhibitionStation(currentLocation?.building) && poiFilter.contains("facility.gate.entry")) {
                    val gateOrder = listOf("A ", "A1", "A2", "A3", "B ", "B1", "B2", "B3")
                    poiList.sortedWith(NearByInVenueExitComparator(gateOrder, this@BrowseViewModel))
                } else if (Configs.isMTRExhibitionStation(currentLocation?.building) && poiFilter.contains("shopping")) {
                    val exhibitionOrder = listOf(
                        "EXC1",
                        "EXC2",
                        "EXC3",
                        "EXC4",
                        "EXC5",
                        "EXC6",
                        "EXC7",
                        "EXC8a",
                        "EXC9a",
                        "EXC10a"
                    )
                    poiList.sortedWith(NearByInVenueExitFallbackComparator(exhibitionOrder, this@BrowseViewModel))
                } else {
                    // Default order is the integer level from extras, with POIs lacking one first;
                    // unlike the indoor search, no FloorComparator pass follows.
                    poiList.sortedWith(compareBy {
                        it.extras()?.asJsonObject?.get("level")?.asInt
                    })
                }
                setDataList(ConvertUtil.convertToPoiItems(context, sortedList, venueInfo))
            }
        } catch (e: Exception) {
            "onGetPoiResult with exception ${e.message}".logE()
            setError()
        }
    }

    /**
     * Lists the POIs of one building for each category in poiFilter, without a position, then
     * filters them by category name. buildingId selects the building queried, while
     * currentBuilding is used only to convert the results.
     */
    suspend fun getPoiInBuilding(
        keyword: String = "",
        poiFilter: List<String> = ArrayList(),
        buildingId: String = "",
        currentBuilding: IndoorBuildingInfo
    ) {
        setLoading()
        try {
            val poiList = mutableListOf<PoiInfo>()
            poiFilter.forEach { item ->
                val list = repository.getPoiInBuilding(
                    keyword = keyword,
                    category = item,
                    buildingId = buildingId
                )
                val customList: MutableList<PoiInfo> = mutableListOf()
                // Two rules apply: the bare facility filter uses the broad substring list, and any
                // other filter uses the narrower connector list. Both compare case-insensitively
                // against every category of the POI.
                when (item) {
                    // if facility, remove all category =~ ramp | stairs | steps | elevator | escalator | building_anchor | restroom | attractions
                    "facility" -> {
                        list.forEach { poi ->
                            var remove = false
                            poi.category.forEach { category ->
                                if (category.contains("ramp", true) ||
                                    category.contains(
                                        "stairs",
                                        true
                                    ) ||
                                    category.contains("steps", true) ||
                                    category.contains("elevator", true) ||
                                    category.contains(
                                        "escalator",
                                        true
                                    ) ||
                                    category.contains(
                                        "building_anchor",
                                        true
                                    ) ||
                                    category.contains("restroom", true) ||
                                    category.contains(
                                        "attractions",
                                        true
                                    )
                                ) {
                                    // return@forEach ends only this category's lambda call, so
                                    // later categories are still tested. Once remove is true it
                                    // stays true, so one matching category is enough to drop the
                                    // POI.
                                    remove = true
                                    return@forEach
                                }
                            }
                            if (!remove) {
                                customList.add(poi)
                            }
                        }
                    }
                    // otherwise, remove all category =~ facility.connector.elevator | facility.connector.escalator | facility.connector.ramp | facility.connector.stairs | facility.steps
                    else -> {
                        list.forEach { poi ->
                            var remove = false
                            poi.category.forEach { category ->
                                if (category.contains("facility.connector.elevator", true) ||
                                    category.contains(
                                        "facility.connector.escalator",
                                        true
                                    ) ||
                                    category.contains("facility.connector.ramp", true) ||
                                    category.contains("facility.connector.stairs", true) ||
                                    category.contains("facility.steps", true)
                                ) {
                                    remove = true
                                    return@forEach
                                }
                            }
                            if (!remove) {
                                customList.add(poi)
                            }
                        }
                    }
                }
                poiList.addAll(customList)
            }
            // There is no fallback search here: an empty result after filtering is reported as an
            // error.
            if (poiList.isEmpty()) {
                setError()
                return
            } else {
                setDataList(
                    ConvertUtil.convertToPoiItems(
                        poiList,
                        currentBuilding
                    )
                )
            }
        } catch (e: Exception) {
            "onGetPoiResult with exception ${e.message}".logE()
            setError()
        }
    }

    /**
     * Lists the POIs of every building in a venue for each category, without a position. Only the
     * bare facility filter is cleaned; unlike getPoiInBuilding, other filters keep connectors and
     * steps.
     */
    suspend fun getPoiInVenue(
        context: Context,
        keyword: String = "",
        poiFilter: List<String> = ArrayList(),
        venueInfo: VenueInfo
    ) {
        setLoading()
        try {
            val poiList = mutableListOf<PoiInfo>()
            poiFilter.forEach { item ->
                val list = mutableListOf<PoiInfo>()
                // Each building is queried by id with the same keyword and category, so the number
                // of requests is the number of categories times the number of buildings.
                venueInfo.buildings.forEach { buildingInfo ->
                    val newList = repository.getPoiInBuilding(
                        keyword = keyword,
                        category = item,
                        buildingId = buildingInfo.buildingId
                    )
                    val customList: MutableList<PoiInfo> = mutableListOf()
                    when (item) {
                        // if facility, remove all category =~ ramp | stairs | steps | elevator | escalator | building_anchor | restroom | attractions
                        "facility" -> {
                            customList.addAll(newList.filter { poi ->
                                !poi.category.any { category ->
                                    category.contains("ramp", true) ||
                                            category.contains(
                                                "stairs",
                                                true
                                            ) ||
                                            category.contains("steps", true) ||
                                            category.contains("elevator", true) ||
                                            category.contains(
                                                "escalator",
                                                true
                                            ) ||
                                            category.contains(
                                                "building_anchor",
                                                true
                                            ) ||
                                            category.contains("restroom", true) ||
                                            category.contains(
                                                "attractions",
                                                true
                                            )
                                }
                            })
                        }
                        else -> {
                            customList.addAll(newList)
                        }
                    }
                    list.addAll(customList)
                }
                poiList.addAll(list)
            }
            if (poiList.isEmpty()) {
                setError()
                return
            } else {
                // Orders by the default name read as an integer. Names that are null or not
                // numbers sort first and keep their fetch order. Example: names 10, 2 and Lobby
                // come out as Lobby, 2, 10.
                val sortedList = poiList.sortedWith(compareBy { it.nameDefault?.toIntOrNull() })
                val list = ConvertUtil.convertToPoiItems(
                    context,
                    sortedList,
                    venueInfo
                )
                // Debug log of each converted item with its index before publishing.
                for ((index, poiItem) in list.withIndex()) {
                    "VenueInfo: convertToPoiItems index = $index, poiItem = $poiItem".logD()
                }
                setDataList(list)
            }
        } catch (e: Exception) {
            "onGetPoiResult with exception ${e.message}".logE()
            setError()
        }
    }

    /**
     * Entry point for outdoor search: it sets loading, runs doOutDoorSearching, and publishes a
     * non-empty result or sets the error, and it also returns the list to the caller. With
     * autoSearchBuilding = false the building fallback is skipped, which ends the chain started by
     * searchPoiByBuildingKeyword.
     */
    suspend fun searchOutDoorPoi(
        context: Context,
        query: String = "",
        location: LatLng,
        autoSearchBuilding: Boolean = true
    ) : List<PoiItem> {
        setLoading()
        // When doOutDoorSearching falls back, the entrance search has already written
        // poiItemsList; the copy it returns is then published or turned into an error again here.
        val list = doOutDoorSearching(context, query, location, autoSearchBuilding)
        if (list.isNotEmpty()) {
            setDataList(list)
        } else {
            setError()
        }
        return list
    }

    /**
     * Poi Searching around the given location in outdoor.
     */
    suspend fun doOutDoorSearching(
        context: Context,
        query: String = "",
        location: LatLng,
        autoSearchBuilding: Boolean = true): List<PoiItem> = suspendCoroutine { continuation ->
        viewModelScope.launch(Dispatchers.Default) {
            // The inner launch inherits Dispatchers.Default. The outer continuation is resumed
            // once, from whichever branch below runs.
            launch {
                val list = try {
                    // A failed response, a response without data, or a thrown exception all yield
                    // an empty list rather than an error: searchOutDoorPoiItems hands back the
                    // nearest 50 outdoor POIs matching the keyword, or none.
                    suspendCoroutine { outdoor ->
                        launch {
                            // searchOutDoorPoiItems is handed the continuation outdoor. The value
                            // it resumes with becomes list, and an exception it resumes with is
                            // caught below.
                            searchOutDoorPoiItems(outdoor, context, query, LatLng(location.latitude, location.longitude), true)
                        }
                    }
                } catch (e: Exception) {

                    "onGetPoiResult with exception ${e.message}".logE()
                    listOf()
                }

                // An empty outdoor result widens the search to building entrances. That call
                // writes poiItemsList itself, so a snapshot copy of the shared list is returned
                // instead of the empty list.
                if (list.isEmpty() && autoSearchBuilding) {
                    searchPoiByBuildingKeyword(
                        context,
                        query, LatLng(
                            location.latitude,
                            location.longitude
                        )
                    )
                    continuation.resume(poiItemsList.toList())
                } else {
                    continuation.resume(list)
                }
            }
        }
    }

    /**
     * Poi Searching by a global nearby search, then the details of the buildings found
     */
    suspend fun searchPoiInOtherBuildings(
        context: Context,
        query: String,
        lng: LatLng
    ) {
        setLoading()
        try {
            // Runs an outdoor nearby search by name around lng with the repository's default
            // radius and capacity. Each result's buildingId is collected so the POIs can be
            // converted against their buildings' details.
            val poiList = repository.getPoiNearBy(
                context = context,
                name = query,
                position = lng,
                isOutDoor = true
            )
            val listOfBuildingId = mutableListOf<String>()
            poiList.forEach { poi ->
                poi.buildingId.let { listOfBuildingId.add(it) }
            }

            // distinct() fetches each building once; example: POIs in buildings b1, b1 and b2 give
            // the request [b1, b2]. The converted items are then ordered by poiLevel as an
            // integer, non-numeric levels first.
            val buildingDetail = repository.getBuildingDetail(listOfBuildingId.distinct())

            val sortedList = ConvertUtil.convertToPoiItems(
                poiList,
                buildingDetail
            ).sortedWith(compareBy { it.poiLevel.toIntOrNull() })
            setDataList(sortedList)
        } catch (e: Exception) {
            "onGetPoiResult with exception ${e.message}".logE()
            // Only a failure whose message contains "no result" moves on to the entrance search;
            // other exceptions end in setError.
            if (e.message?.contains("no result") == true) {
                searchPoiByBuildingKeyword(
                    context,
                    query, lng
                )
            } else {
                setError()
            }
        }
    }

    /**
     * Poi Searching by nearby building entrances and the details of their buildings
     */
    suspend fun searchPoiByBuildingKeyword(
        context: Context,
        query: String,
        lng: LatLng
    ) {
        setLoading()
        var sortedList: List<PoiItem> = listOf()
        try {
            // Looks for building entrances (category facility.gate.entry) within pageRadius 100 of
            // lng, with no name filter. The query is not sent here; it is passed to
            // ConvertUtil.convertToPoiItems together with the buildings.
            val poiList = repository.getPoiNearBy(
                context = context,
                name = "",
                position = lng,
                isOutDoor = true,
                category = "facility.gate.entry",
                pageRadius = 100
            )


            val listOfBuildingId = mutableListOf<String>()
            poiList.forEach { poi ->
                poi.buildingId.let { listOfBuildingId.add(it) }
            }

            val buildingDetail =
                repository.getBuildingDetail(listOfBuildingId.distinct())

            sortedList = ConvertUtil.convertToPoiItems(
                poiList,
                buildingDetail,
                query
            ).sortedWith(compareBy { it.poiLevel.toIntOrNull() })
        } catch (e: Exception) {
            "onGetPoiResult with exception ${e.message}".logE()
        } finally {
            // finally runs after both success and a caught exception, so an exception or an empty
            // result falls back to the plain outdoor search. autoSearchBuilding = false there
            // keeps doOutDoorSearching from calling this method again.
            if (sortedList.isEmpty()) {
                // Runs searchOutDoorPoi without autoSearchBuilding.
                searchOutDoorPoi(
                    context, query, lng, autoSearchBuilding = false
                )
            } else {
                setDataList(sortedList)
            }
        }
    }

    /**
     * Loads the category list only once: while buildingCategoryList has items, a call does
     * nothing, whatever buildingId it gets. The fetch runs in viewModelScope, so the function
     * returns at once and the category flags report progress.
     */
    fun getPoiCategoryWithinBuilding(buildingId: String) {
        if (buildingCategoryList.isEmpty()) {
            setLoadingBuildingCategory(true)
            setErrorBuildingCategory(false)
            viewModelScope.launch {
                try {
                    val categoryResult = repository.getPoiCategoryWithinBuilding(buildingId = buildingId)
                    setLoadingBuildingCategory(false)
                    setErrorBuildingCategory(false)
                    // Replaces the contents in place, as setDataList does for poiItemsList.
                    buildingCategoryList.clear()
                    buildingCategoryList.addAll(categoryResult)
                } catch (e: Exception) {
                    setLoadingBuildingCategory(false)
                    setErrorBuildingCategory(true)
                    "getPoiCategoryWithinBuilding with exception ${e.message}".logE()
                }
            }
        }
    }

    /**
     * Ends a search that has no results: loading goes off, the error flag goes on, and the shown
     * list is emptied.
     */
    private fun setError() {
        setLoading(false)
        setError(true)
        poiItemsList.clear()
    }

    /**
     * Starts a search: the previous items stay in poiItemsList until setDataList or setError
     * replaces them.
     */
    private fun setLoading() {
        setLoading(true)
        setError(false)
    }

    /**
     * Public overload used by setLoading() and setError(); it changes only the loading flag.
     */
    fun setLoading(b: Boolean) {
        isLoadingState.value = b
    }
}
