/*
 * Loads one building's detail by id, then fetches its categories and a shop list in parallel, and
 * publishes each result into a single UIState flow. Set currentBuildingId before calling
 * getBuildingDetail. Each call resets the state and cancels the earlier category and shop jobs.
 * The two follow-up fetches start only when the detail load succeeds, and a failure is reported
 * through the base error event instead.
 */
package com.bramerel.dropin.core.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bramerel.dropin.api.constant.IconUrls
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.data.remote.repository.BuildingRepository
import com.bramerel.dropin.core.data.remote.repository.CategoryRepository
import com.bramerel.dropin.core.data.remote.repository.PoiRepository
import com.bramerel.dropin.core.data.remote.repository.getRichPoiInBuilding
import com.bramerel.dropin.core.utils.randomShops
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BuildingDetailViewModel(
    application: Application,
    private val buildingRepository: BuildingRepository,
    private val poiRepository: PoiRepository,
    private val categoryRepository: CategoryRepository
) : BaseViewModel(application) {

    private var getBuildingJob: Job? = null
    private var getCategoriesJob: Job? = null
    private var getShopsJob: Job? = null
    /**
     * Empty means no building has been chosen, so getBuildingDetail does nothing until this is
     * set.
     */
    internal var currentBuildingId = ""

    private val _state = MutableStateFlow(UIState())
    val state: StateFlow<UIState> = _state

    internal fun getBuildingDetail() {
        // Skips the call when no id is set or a detail load is still running, so repeated calls
        // during a load do not start duplicates.
        if (currentBuildingId.isNotEmpty() && getBuildingJob?.isActive != true) {
            getBuildingJob = viewModelScope.launch {
                sendLoading()
                // Cancelling the old follow-up jobs before resetting the state stops results for a
                // previously loaded building from landing in the fresh state.
                getCategoriesJob?.cancel()
                getShopsJob?.cancel()
                _state.update { UIState() }

                buildingRepository.getBuildingDetailWithinResult(currentBuildingId).onSuccess { buildingDetail ->
                    _state.update { it.copy(buildingInfo = buildingDetail) }
                    sendNotLoading()
                    // These start only after the detail succeeded; on failure, categories and
                    // shops stay as the empty lists from the reset.
                    getCategories()
                    getShops()
                }.onFailure { throwable ->
                    sendNotLoading(throwable.message)
                }
            }
        }
    }

    private fun getCategories() {
        getCategoriesJob = viewModelScope.launch {
            val categories = categoryRepository.getNeedToShowCategoryInBuilding(currentBuildingId)
            // The category lookup does not stop when cancelled, so a cancelled fetch writes nothing.
            ensureActive()
            _state.update { it.copy(categories = categories) }
        }
    }

    private fun getShops() {
        getShopsJob = viewModelScope.launch {
            val popularCategories = categoryRepository.getRecommendCategories()
            // Query each recommended category concurrently, then merge the results in order
            val richPoiList = popularCategories.map {
                async {
                    poiRepository.getRichPoiInBuilding(
                        category = it,
                        buildingId = currentBuildingId,
                        pageSize = 50,
                        page = 1
                    )
                }
            }.flatMap { it.await() }.randomShops()

            _state.update { it.copy(shops = richPoiList) }
        }
    }

    data class UIState(
        val buildingInfo: IndoorBuildingInfo? = null,
        val categories: List<Pair<IconUrls, Pair<String, String>>> = emptyList(),
        val shops: List<Poi> = emptyList()
    )
}
