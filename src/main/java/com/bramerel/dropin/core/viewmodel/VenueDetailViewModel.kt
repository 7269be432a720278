/*
 * Loads one venue's details and then fills a single UI state with the venue, its categories to
 * show, POIs from the requested categories inside the venue's box, and a shop list. getVenueDetail
 * is the entry point: once the venue arrives it is stored, and three independent coroutines start
 * that each update one field of the shared MutableStateFlow. Those coroutines can finish in any
 * order, so the state's fields fill in one at a time. The needToZoom and needToAddPermanentPois
 * flags start true and are cleared only by zoomed and addPermanentPoisDone.
 */
package com.bramerel.dropin.core.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bramerel.dropin.api.constant.IconUrls
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.data.remote.repository.CategoryRepository
import com.bramerel.dropin.core.data.remote.repository.PoiRepository
import com.bramerel.dropin.core.data.remote.repository.VenueRepository
import com.bramerel.dropin.core.data.remote.repository.getRichPoiInBound
import com.bramerel.dropin.core.utils.randomShops
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VenueDetailViewModel(
    application: Application,
    private val venueRepository: VenueRepository,
    private val poiRepository: PoiRepository,
    private val categoryRepository: CategoryRepository
) : BaseViewModel(application) {

    /**
     * Defaults describe the state before any load: no venue, empty lists, and both action flags
     * set to true.
     */
    data class UIState(
        val venue: VenueInfo? = null,
        val categories: List<Pair<IconUrls, Pair<String, String>>> = emptyList(),
        val permanentlyShowPois: List<Poi> = emptyList(),
        val shops: List<Poi> = emptyList(),
        val needToZoom: Boolean = true,
        val needToAddPermanentPois: Boolean = true
    )


    private val _state = MutableStateFlow(UIState())
    val state: StateFlow<UIState> = _state

    /**
     * update applies the copy atomically, so clearing this flag cannot overwrite a field written
     * at the same moment by a loading coroutine.
     */
    fun zoomed() {
        _state.update {
            it.copy(
                needToZoom = false
            )
        }
    }

    fun addPermanentPoisDone() {
        _state.update {
            it.copy(
                needToAddPermanentPois = false
            )
        }
    }

    internal fun getVenueDetail(venueId: String, permanentlyShowPois: List<String>) {
        // Skips the load once a venue is stored; a second call made while the first request is
        // still pending is not blocked by this check.
        if (state.value.venue != null) {
            return
        }
        viewModelScope.launch {
            sendLoading()
            // The Result is checked twice: success stores the venue and starts the follow-up
            // loads, and failure passes the exception message to sendNotLoading.
            venueRepository.getVenueDetail(venueId).apply {
                getOrNull()?.let { venue ->
                    _state.update {
                        it.copy(
                            venue = venue
                        )
                    }
                    sendNotLoading()
                    // Each of these calls launches its own coroutine and returns at once, so the
                    // three loads run concurrently and none waits for another.
                    getCategories(venue)
                    getPermanentlyShowPoi(venue, permanentlyShowPois)
                    getShops(venue)
                }
                exceptionOrNull()?.let { e ->
                    sendNotLoading(e.message)
                }
            }
        }
    }

    private fun getCategories(venue: VenueInfo) {
        viewModelScope.launch {
            val categories = categoryRepository.getNeedToShowCategoryInVenue(venue)
            _state.update {
                it.copy(
                    categories = categories
                )
            }
        }
    }

    private fun getPermanentlyShowPoi(
        venue: VenueInfo, permanentlyDisplayedCategory: List<String>
    ) {
        viewModelScope.launch {
            // The first LatLng takes the box's minimum latitude and longitude and the second its
            // maximums, turning the venue bbox into query bounds.
            val latLngBounds = LatLngBounds(
                LatLng(
                    venue.bbox.minLat.toDouble(), venue.bbox.minLon.toDouble()
                ), LatLng(
                    venue.bbox.maxLat.toDouble(), venue.bbox.maxLon.toDouble()
                )
            )
            // One async request per category, each asking for the first page of up to 100 POIs.
            val noShowIds = permanentlyDisplayedCategory.map { category ->
                async {
                    // A failing category yields an empty list, so the remaining categories still
                    // contribute their results.
                    try {
                        poiRepository.getRichPoiInBound(
                            category = category, bounds = latLngBounds, pageSize = 100, page = 1
                        )
                    } catch (e: Exception) {
                        emptyList()
                    }
                }
            }.awaitAll().fold<List<Poi>, MutableList<Poi>>(mutableListOf()) { acc, it ->
                acc.apply { addAll(it) }
            }.filter {
                // A bounds query is not limited to this venue, so only POIs whose venueId matches
                // are kept.
                it.venueId == venue.id
            }
            _state.update {
                it.copy(
                    permanentlyShowPois = noShowIds
                )
            }
        }
    }

    private fun getShops(venue: VenueInfo) {
        viewModelScope.launch {
            val categories = categoryRepository.getRecommendCategories()
            val latLngBounds = LatLngBounds(
                LatLng(
                    venue.bbox.minLat.toDouble(), venue.bbox.minLon.toDouble()
                ), LatLng(
                    venue.bbox.maxLat.toDouble(), venue.bbox.maxLon.toDouble()
                )
            )
            // Requests 13 POIs per recommended category concurrently and turns any failure into an
            // empty list. It then flattens the lists and passes them through randomShops before
            // storing the result.
            val shops = categories.map { categoryId ->
                async {
                    try {
                        poiRepository.getRichPoiInBound(
                            category = categoryId, bounds = latLngBounds, pageSize = 13, page = 1
                        )
                    } catch (e: Exception) {
                        emptyList()
                    }
                }
            }.awaitAll().flatten().randomShops()
            _state.update {
                it.copy(
                    shops = shops
                )
            }
        }
    }
}
