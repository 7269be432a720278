/*
 * Runs a debounced keyword search inside a venue's bounding box and publishes points of interest
 * and buildings through one UIState flow, showing recent search histories when the keyword is
 * empty. searchByKeyword stores the venue and map controller, resets paging, waits 500 ms, then
 * starts the POI query and the building query side by side. loadMore asks for the next POI page
 * with the same keyword. Each query keeps its own Job, so a newer request cancels the older one
 * before it writes state. venue and iMapController are lateinit and must be set by searchByKeyword
 * with a non-null venue before loadMore runs.
 */
package com.bramerel.dropin.core.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.data.db.DBRepository
import com.bramerel.dropin.core.data.db.SearchHistory
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.data.remote.repository.BuildingRepository
import com.bramerel.dropin.core.data.remote.repository.PoiRepository
import com.bramerel.dropin.core.data.remote.repository.VenueRepository
import com.bramerel.dropin.core.data.remote.repository.getRichPoiInBound
import com.bramerel.dropin.core.utils.distanceTo
import com.bramerel.dropin.core.utils.sortByFloorOrdinalInVenue
import com.bramerel.dropin.core.utils.toLatLon
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SearchByInputViewModel(
    app: Application,
    private val buildingRepository: BuildingRepository,
    private val venueRepository: VenueRepository,
    private val poiRepository: PoiRepository,
    private val dbRepository: DBRepository
) :
    BaseViewModel(app) {

    private val _state = MutableStateFlow(UIState())
    val state: StateFlow<UIState> = _state

    /**
     * One-based page for the POI query; searchByKeyword sets it to 1 and loadMore increments it.
     */
    private var currentPage = 1

    /**
     * Decides whether a POI result replaces the list or is appended to it, and whether a loading
     * indicator is shown first.
     */
    private var isLoadMore = false
    /**
     * Once true, it stays true until a new non-empty keyword resets it.
     */
    private var noMoreData = false

    private var keyword = ""

    private var getBuildingsJob: Job? = null
    private var currentSearchJob: Job? = null
    private var searchDelayJob: Job? = null
    /**
     * All POI pages fetched for the current keyword; for example, a page of 100 followed by a page
     * of 40 holds 140.
     */
    private var currentPois: List<Poi> = emptyList()

    private lateinit var venue: VenueInfo
    private lateinit var iMapController: IMapController

    /**
     * A failed request gives an empty building list, and the isActive check keeps a cancelled job
     * from overwriting newer state.
     */
    private fun getBuildings() {
        getBuildingsJob?.cancel()
        getBuildingsJob = viewModelScope.launch {
            val bounds = venue.bbox.run {
                LatLngBounds(
                    LatLng(minLat, minLon),
                    LatLng(maxLat, maxLon)
                )
            }
            val buildings = buildingRepository.getAllBuildingsInBounds(keyword, bounds)
                .getOrDefault(emptyList())
            if (isActive) {
                _state.update { it.copy(buildings = buildings) }
            }
        }
    }

    private fun getPoiByKeywordInBound() {
        // A load-more keeps the current list on screen; only a fresh search clears it and shows
        // loading.
        if (!isLoadMore) {
            sendLoading()
            currentPois = emptyList()
        }

        currentSearchJob?.cancel()
        currentSearchJob = viewModelScope.launch {
            val result = run {
                val bounds = venue.bbox.run {
                    LatLngBounds(
                        LatLng(minLat, minLon),
                        LatLng(maxLat, maxLon)
                    )
                }
                val userLatLon = iMapController.routeOrigin
                // within 1000 of the venue the results are ordered by distance from the route origin
                val nearVenue = userLatLon != null && userLatLon.distanceTo(venue.bbox) <= 1000.0
                try {
                    // Far from the venue, results are sorted by floor ordinal. The else branch is
                    // reached only when nearVenue is true, which requires a non-null origin, so
                    // userLatLon!! holds there.
                    when {
                        !nearVenue ->
                            poiRepository.getRichPoiInBound(
                                keyword = keyword,
                                bounds = bounds,
                                pageSize = 100,
                                page = currentPage
                            ).sortByFloorOrdinalInVenue(venue)

                        else -> poiRepository.getAllPoisInBoundsWithDistance(
                            keyword = keyword,
                            bounds = bounds,
                            location = userLatLon!!.toLatLon(),
                            pageSize = 100,
                            page = currentPage
                        )
                    }
                } catch (e: CancellationException) {
                    // Cancellation returns an empty list without an error message; the isActive
                    // checks below then skip every state update.
                    emptyList()
                } catch (e: Exception) {
                    // Any other error reports its message and continues with an empty list, which
                    // also sets noMoreData because 0 is below the page size of 100.
                    sendNotLoading(e.message)
                    emptyList()
                }
            }

            // determine that no more data
            if (isActive && result.size < 100) noMoreData = true

            if (isActive) {
                _state.update {
                    // On load-more the new page is appended (100 + 40 gives 140), otherwise the
                    // list is replaced; the histories are cleared either way.
                    currentPois = if (isLoadMore) currentPois + result else result
                    it.copy(
                        histories = emptyList(),
                        pois = currentPois,
                        noMoreData = noMoreData,
                    )
                }
                sendNotLoading()
            }
        }
    }

    private fun getVenue(venueId: String) {
        sendLoading()
        viewModelScope.launch {
            // A failed lookup stores null as the current venue.
            val venue = venueRepository.getVenueDetail(venueId).getOrNull()
            _state.update {
                it.copy(
                    currentVenue = venue
                )
            }
            sendNotLoading()
        }
    }

    private fun searchPoiAndBuilding() {
        getPoiByKeywordInBound()
        getBuildings()
    }

    fun loadMore() {
        // Ignored while a search is still running, so the same page is not requested twice.
        if (currentSearchJob?.isActive == true) return
        isLoadMore = true
        currentPage++
        getPoiByKeywordInBound()
    }

    fun searchByKeyword(
        keyword: String,
        venue: VenueInfo?,
        iMapController: IMapController
    ) {
        when (venue) {
            null -> sendError("venue is null!")
            else -> {
                this.venue = venue
                this.iMapController = iMapController

                // Cancelling the pending delay means that, of several calls within 500 ms, only
                // the last one searches.
                searchDelayJob?.cancel()
                // An empty keyword stops both running queries and shows the venue's recent
                // histories instead.
                if (keyword.isEmpty()) {
                    currentSearchJob?.cancel()
                    getBuildingsJob?.cancel()
                    loadHistories(venue.id)
                    return
                }

                // Keyword and paging reset before the delay; a call arriving during the delay
                // cancels this job and resets them again for its own keyword.
                searchDelayJob = viewModelScope.launch {
                    this@SearchByInputViewModel.keyword = keyword
                    currentPage = 1
                    noMoreData = false
                    isLoadMore = false
                    delay(500)
                    if (isActive) searchPoiAndBuilding()
                }
            }
        }
    }

    /**
     * Clears POIs and buildings so that only histories are shown; on error all three lists are
     * emptied and the message is reported.
     */
    fun loadHistories(venueId: String) {
        viewModelScope.launch {
            try {
                sendLoading()
                val histories = dbRepository.loadRecentHistories(venueId)
                _state.update {
                    it.copy(
                        histories = histories,
                        pois = emptyList(),
                        buildings = emptyList(),
                    )
                }
                sendNotLoading()
            } catch (e: Exception) {
                sendNotLoading(e.message)
                _state.update {
                    it.copy(
                        histories = emptyList(),
                        pois = emptyList(),
                        buildings = emptyList()
                    )
                }
            }
        }
    }

    fun setBoundsVenueId(venueId: String?) {
        // checkNotNull throws IllegalStateException when venueId is null.
        getVenue(checkNotNull(venueId))
    }

    /**
     * noMoreData mirrors the private flag so the UI can stop asking for more pages.
     */
    data class UIState(
        val currentVenue: VenueInfo? = null,
        val histories: List<SearchHistory> = emptyList(),
        val pois: List<Poi> = emptyList(),
        val buildings: List<IndoorBuildingInfo> = emptyList(),
        val noMoreData: Boolean = false,
    )
}
