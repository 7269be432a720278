/*
 * Loads the points of interest (POIs) of one category inside a building or a venue, page by page,
 * and publishes them with a row of subcategory tabs through a StateFlow. start resolves the
 * building or venue, sets the title and runs the matching loader. Each loader launches a coroutine
 * that fetches pages of 100, ordered by distance or alphabetically, filters them, then merges the
 * result into the state and builds the tab list the first time. setCurrentTab resets the paging
 * and reloads; loadMore appends the next page. Both loaders share the mutable paging fields and
 * one job slot, and they read the category that start sets.
 */
package com.bramerel.dropin.core.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bramerel.dropin.R
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.core.data.remote.model.CategoryTreeResult
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.data.remote.repository.BuildingRepository
import com.bramerel.dropin.core.data.remote.repository.CategoryRepository
import com.bramerel.dropin.core.data.remote.repository.PoiRepository
import com.bramerel.dropin.core.data.remote.repository.VenueRepository
import com.bramerel.dropin.core.utils.distanceTo
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.dropin.core.utils.sortByAlphabet
import com.bramerel.dropin.core.utils.toLatLon
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class SearchByCategoryViewModel(
    private val app: Application,
    private val buildingRepository: BuildingRepository,
    private val venueRepository: VenueRepository,
    private val poiRepository: PoiRepository,
    private val categoryRepository: CategoryRepository,
    internal val poiOrder: DIConfig.PoiOrder
) : BaseViewModel(app) {

    /**
     * first is the display name shown in the title, and both parts go to getRealCategory; it is
     * lateinit, so any load before start assigns it throws.
     */
    private lateinit var category: Pair<String, String>

    /**
     * Null until the first load builds it through handleCategories; after that the cached list is
     * reused, so the tabs are computed once per ViewModel.
     */
    private var tabs: List<Pair<String, String>>? = null

    /**
     * The "All" tab, with an empty id; both loaders compare it by equality to decide whether to
     * query the parent category instead of a subcategory.
     */
    private var currentTab = Pair(app.getString(R.string.all), "")

    /**
     * Paging state shared by both loaders. isLoadMore set to true means append; loadMore sets it
     * and only setCurrentTab clears it.
     */
    private var isLoadMore = false
    private var currentTabIndex = 0
    private var noMoreData = false
    private var currentPage: Int = 1

    /**
     * start sets at most one of these two; a null venue routes sortPoiBySubcategory to the
     * building loader.
     */
    private var venue: VenueInfo? = null
    private var buildingInfo: IndoorBuildingInfo? = null

    /**
     * selectInfo holds the floorId of the first POI in the most recently fetched batch, not the
     * first POI of the merged list.
     */
    data class UIState(
        val titleName: String = "",
        val tabs: List<Pair<String, String>> = emptyList(),
        val currentTabIndex: Int = 0,
        val poiList: List<Poi> = emptyList(),
        val buildingNameMap: Map<String, String> = emptyMap(),
        val selectInfo: String? = null,
        val noMoreData: Boolean = false
    )

    private val _state = MutableStateFlow(
        UIState()
    )
    val state: StateFlow<UIState> = _state

    /**
     * Drops subcategories whose key contains any listed word, but only when the parent category
     * resolves to "facility". For example, "elevator_a" is removed under facility and kept under
     * any other parent; the check ignores each element's own category.
     */
    private suspend fun categoryFilter(list: List<Pair<String, String>>): List<Pair<String, String>> {
        val categories = mutableListOf<Pair<String, String>>()
        list.forEach {
            val realCategory = categoryRepository.getRealCategory(category.first, category.second)
            if (realCategory == "facility" && listOf<String>(
                    "ramp",
                    "stairs",
                    "steps",
                    "elevator",
                    "escalator",
                    "building_anchor",
                    "restroom",
                    "attractions",
                ).any { e -> it.first.contains(e, ignoreCase = true) }
            ) {
                return@forEach
            }
            categories.add(it)
        }
        return categories
    }

    private suspend fun getCategoriesInBuilding(
        s: String,
        buildingId: String?
    ): List<Pair<String, String>> {
        // A null building id gives an empty tab list with no "All" entry; a failed repository call
        // yields the "All" tab alone.
        if (buildingId == null) return emptyList()
        val categories =
            categoryRepository.getPoiCategoriesInBuilding(buildingId)
                .getOrNull() ?: emptyList()
        return handleCategories(s, categories)
    }

    private suspend fun getCategoriesInVenue(
        s: String,
        venue: VenueInfo?
    ): List<Pair<String, String>> {
        if (venue == null) return emptyList()
        val categories =
            categoryRepository.getPoiCategoriesInVenue(venue).getOrNull() ?: emptyList()
        return handleCategories(s, categories)
    }

    /**
     * Keeps the entries whose key starts with s, ignoring case (s "shop" keeps "SHOP.clothes"),
     * then resolves each to category info and drops unresolved ones. It sorts them, maps them to
     * (localized name, id), puts "All" first and caches the result in tabs.
     */
    private suspend fun handleCategories(
        s: String,
        categories: Collection<Pair<String, String>>
    ): List<Pair<String, String>> {
        val categoryMap = mutableListOf<Pair<String, String>>()
        categories.forEach {
            if (it.first.startsWith(s, ignoreCase = true)) {
                categoryMap.add(it)
            }
        }
        val categoryResults = categoryFilter(categoryMap).mapNotNull {
            categoryRepository.getCategoryInfo(it.first)
        }
        val sortList = categorySorter(categoryResults).map {
            Pair(it.getNameWithLocale(), it.id)
        }.toMutableList()
        sortList.add(0, Pair(app.getString(R.string.all), ""))
        tabs = sortList
        return sortList
    }

    /**
     * In venue mode this removes POIs from other venues that fall inside the venue's bounding box,
     * and it applies the same facility exclusion to each POI's default category.
     */
    private suspend fun poiFilter(list: List<Poi>): List<Poi> {
        return mutableListOf<Poi>().apply {
            list.forEach {
                if (venue != null && venue?.id != it.venueId) {
                    return@forEach
                }
                val realCategory = categoryRepository.getRealCategory(category.first, category.second)
                if (realCategory == "facility"
                    && listOf(
                        "ramp",
                        "stairs",
                        "steps",
                        "elevator",
                        "escalator",
                        "building_anchor",
                        "restroom",
                        "attractions"
                    )
                        .any { e -> it.getDefaultCategory().contains(e, ignoreCase = true) }
                ) {
                    return@forEach
                }
                add(it)
            }
        }
    }

    /**
     * Holds the latest load, so a new load can cancel the old one before it writes stale results
     * into the state.
     */
    private var sortPoiBySubcategoryJob: Job? = null
    private fun sortPoiBySubcategory() {
        sortPoiBySubcategoryJob?.cancel()
        if (venue == null) {
            sortPoiBySubcategoryInBuilding(category)
        } else {
            sortPoiBySubcategoryInVenue(category)
        }
    }

    private fun sortPoiBySubcategoryInBuilding(category: Pair<String, String>) {
        // Once a short page has been seen, further loadMore calls do nothing; a fresh load with
        // isLoadMore false still runs.
        if (isLoadMore && noMoreData) return
        if (!isLoadMore) {
            sendLoading()
        }
        // Read before launching, so the coroutine uses the tab chosen at call time: c1 is the
        // parent category and c2 the tab's category.
        val isLoadAll = currentTab == Pair(app.getString(R.string.all), "")
        sortPoiBySubcategoryJob = viewModelScope.launch {
            val c1 = categoryRepository.getRealCategory(category.first, category.second)
            val c2 = categoryRepository.getRealCategory(currentTab.first, currentTab.second)
            val c = if (isLoadAll) c1 else c2
            val poiList = try {
                checkNotNull(buildingInfo).let { building ->
                    val currentLocation =
                        withTimeoutOrNull(3000) { currentLocationInBuilding() }
                    // Distance ordering needs all three: the OrderByDistance mode, a known
                    // location, and a distance to the building box within poiOrder.distance. With
                    // a limit of 200, a measured 150 orders by distance and 250 does not.
                    val orderByDistance =
                        if (poiOrder is DIConfig.PoiOrder.OrderByDistance && currentLocation != null) {
                            val distToBuildingBBox = currentLocation.distanceTo(building.bbox)
                            if (distToBuildingBBox <= poiOrder.distance) {
                                true
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    val poiList =
                        if (orderByDistance) {
                            val list = poiRepository.getAllPoisInBuildingsWithDistance(
                                category = c,
                                buildingId = building.buildingId,
                                location = currentLocation!!.toLatLon(),
                                pageSize = 100,
                                page = currentPage
                            )
                            list
                        } else {
                            val responseWith = poiRepository.getRichPoiInBuildingWithTotalCount(
                                category = c, buildingId = building.buildingId, pageSize = 100,
                                page = currentPage
                            )

                            // The alphabetical sort runs only when the total fits in one page;
                            // with more than 100 in total, sorting a single page would not order
                            // the whole list.
                            val list =
                                if (responseWith.second > 100) {
                                    responseWith.first
                                } else {
                                    responseWith.first.sortByAlphabet()
                                }
                            list
                        }
                    // A cancelled load leaves the paging to the load that replaced it.
                    ensureActive()
                    // A page shorter than the page size marks the end: 37 results set noMoreData,
                    // while exactly 100 leave another request to run.
                    if (poiList.size < 100) {
                        noMoreData = true
                    }
                    // The page advances before filtering, so POIs removed by poiFilter still count
                    // toward paging.
                    currentPage++
                    poiFilter(poiList)

                }
            } catch (e: CancellationException) {
                // Cancellation is swallowed here; the isActive check below then discards the empty
                // result.
                arrayListOf()
            } catch (e: Exception) {
                // Any other failure ends loading with the error message and yields an empty batch,
                // which appends nothing in load-more mode.
                sendNotLoading(e.message)
                arrayListOf()
            }
            if (!isActive) {
                return@launch
            }
            // The tabs are built here on the first load, from the parent category c1, so they do
            // not depend on which tab is selected.
            _state.update {
                val pois = if (isLoadMore) {
                    it.poiList + poiList
                } else {
                    poiList
                }
                sendNotLoading()
                val tabs = tabs ?: getCategoriesInBuilding(c1, buildingInfo?.buildingId)

                it.copy(
                    tabs = tabs,
                    currentTabIndex = currentTabIndex,
                    poiList = pois,
                    selectInfo = poiList.firstOrNull()?.floorId,
                    noMoreData = noMoreData
                )
            }
        }
    }

    /**
     * Works like the building loader, but queries by the venue's bounding box and may fetch
     * several pages in one call.
     */
    private fun sortPoiBySubcategoryInVenue(category: Pair<String, String>) {
        if (isLoadMore && noMoreData) return
        if (!isLoadMore) {
            sendLoading()
        }
        val isLoadAll = currentTab == Pair(app.getString(R.string.all), "")
        sortPoiBySubcategoryJob = viewModelScope.launch {
            val c1 = categoryRepository.getRealCategory(category.first, category.second)
            val c2 = categoryRepository.getRealCategory(currentTab.first, currentTab.second)
            val c = if (isLoadAll) c1 else c2
            val poiList = try {
                checkNotNull(venue).let { venue ->
                    val currentLocation =
                        withTimeoutOrNull(3000) { currentLocationInVenue() }
                    val poiList = arrayListOf<Poi>()
                    // Southwest and northeast corners taken from the venue's bbox; the same box is
                    // the reference for the distance check.
                    val latLngBounds = LatLngBounds(
                        LatLng(
                            venue.bbox.minLat.toDouble(),
                            venue.bbox.minLon.toDouble()
                        ), LatLng(venue.bbox.maxLat.toDouble(), venue.bbox.maxLon.toDouble())
                    )
                    val orderByDistance =
                        if (poiOrder is DIConfig.PoiOrder.OrderByDistance && currentLocation != null) {
                            val distToBuildingBBox = currentLocation.distanceTo(venue.bbox)
                            if (distToBuildingBBox <= poiOrder.distance) {
                                true
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    var list: List<Poi>
                    // Keep fetching pages until some POIs pass the filter or no more data remains
                    while (poiList.isEmpty() && !noMoreData) {
                        list = if (orderByDistance) {
                            poiRepository.getAllPoisInBoundsWithDistance(
                                category = c,
                                bounds = latLngBounds,
                                location = currentLocation!!.toLatLon(),
                                pageSize = 100,
                                page = currentPage
                            )
                        } else {
                            val response = poiRepository.getRichPoiInBoundWithTotalCount(
                                category = c, bounds = latLngBounds, pageSize = 100,
                                page = currentPage
                            )
                            if (response.second > 100) {
                                response.first
                            } else {
                                response.first.sortByAlphabet()
                            }
                        }
                        ensureActive()
                        if (list.size < 100) {
                            noMoreData = true
                        }
                        val result = poiFilter(list)
                        poiList.addAll(result)
                        // Advanced on every pass, so the next load resumes after the last page
                        // this loop fetched.
                        currentPage++
                    }
                    poiList
                }
            } catch (e: CancellationException) {
                arrayListOf()
            } catch (e: Exception) {
                sendNotLoading(e.message)
                arrayListOf()
            }
            if (!isActive) {
                return@launch
            }
            _state.update {
                val pois = if (isLoadMore) {
                    it.poiList + poiList
                } else {
                    poiList
                }
                sendNotLoading()
                // Same lazy tab construction as in the building loader, but from the venue's
                // categories.
                val tabs = tabs ?: getCategoriesInVenue(c1, venue)

                it.copy(
                    tabs = tabs,
                    currentTabIndex = currentTabIndex,
                    poiList = pois,
                    selectInfo = poiList.firstOrNull()?.floorId,
                    noMoreData = noMoreData
                )
            }
        }
    }

    /**
     * Selecting the tab that is already current does nothing. Otherwise the paging restarts at
     * page 1 in replace mode, and the index is published at once so the UI highlights the tab
     * before its POIs arrive.
     */
    fun setCurrentTab(tab: Pair<String, String>, currentTabIndex: Int) {
        if (tab == currentTab) return
        currentTab = tab
        this.currentTabIndex = currentTabIndex
        isLoadMore = false
        currentPage = 1
        noMoreData = false
        _state.update {
            it.copy(currentTabIndex = this.currentTabIndex)
        }
        sortPoiBySubcategory()
    }

    private fun categorySorter(categories: List<CategoryTreeResult>): List<CategoryTreeResult> {
        // Orders the tab categories with CategoryTitleComparator before they are mapped to name
        // and id pairs.
        return categories.sortedWith(CategoryTitleComparator())
    }

    /**
     * The flag stays true after this call until setCurrentTab resets it, so every later load
     * appends.
     */
    fun loadMore() {
        viewModelScope.launch {
            isLoadMore = true
            sortPoiBySubcategory()
        }
    }

    /**
     * A building id takes precedence when both ids are given. With neither, checkNotNull throws
     * inside the coroutine. start calls the loaders directly rather than through
     * sortPoiBySubcategory.
     */
    fun start(
        buildingId: String?,
        venueId: String?,
        category: Pair<String, String>,
    ) {
        viewModelScope.launch {
            this@SearchByCategoryViewModel.category = category
            if (buildingId != null) {
                // On failure buildingInfo stays null; the loader's checkNotNull then throws, its
                // Exception handler ends loading with that message, and the list stays empty.
                buildingInfo = buildingRepository.getBuildingDetailWithinResult(buildingId).getOrNull()
                val buildingNameMap = buildingInfo?.let { mapOf(it.buildingId to it.getNameWithLocale()) } ?: emptyMap()
                _state.update {
                    it.copy(
                        titleName = app.resources.getString(R.string.category_at_building, category.first, buildingInfo?.getNameWithLocale()),
                        buildingNameMap = buildingNameMap
                    )
                }
                sortPoiBySubcategoryInBuilding(category)
            } else {
                venue = venueRepository.getVenueDetail(checkNotNull(venueId)).getOrNull()
                // In venue mode the map covers every building of the venue, so POIs from any of
                // them can show a building name; the title is the category name alone.
                val buildingNameMap = venue?.buildings?.associate { it.buildingId to it.getNameWithLocale() } ?: emptyMap()
                _state.update {
                    it.copy(
                        titleName = category.first,
                        buildingNameMap = buildingNameMap
                    )
                }
                sortPoiBySubcategoryInVenue(category)
            }
        }
    }
}
