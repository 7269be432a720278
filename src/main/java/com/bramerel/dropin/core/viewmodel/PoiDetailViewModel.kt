/*
 * Loads a point of interest by id, then the indoor building it belongs to, and publishes both
 * together in one state update while toggling the base view model's loading state. The building
 * request runs only after the POI request succeeds, because it needs the POI's building id. Either
 * failure ends loading with the error message. After both succeed, the POI is saved to search
 * history under the building's localized name.
 */
package com.bramerel.dropin.core.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bramerel.dropin.core.data.db.DBRepository
import com.bramerel.dropin.core.data.db.SearchHistory
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.data.remote.repository.BuildingRepository
import com.bramerel.dropin.core.data.remote.repository.PoiRepository
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PoiDetailViewModel(
    application: Application,
    private val buildingRepository: BuildingRepository,
    private val poiRepository: PoiRepository,
    private val dbRepository: DBRepository,
) : BaseViewModel(application) {

    data class UIState(
        val poiInfo: Poi? = null,
        val buildingInfo: IndoorBuildingInfo? = null,
    )

    /**
     * Holds the POI between the two requests; it is set only on success and never cleared.
     */
    private var poiInfo: Poi? = null

    private val _state = MutableStateFlow(UIState())
    val state: StateFlow<UIState> = _state

    private suspend fun saveHistory(poi: Poi, buildingName: String) {
        dbRepository.insertSearchHistory(
            SearchHistory(poi.poiId, poi, buildingName, System.currentTimeMillis())
        )
    }

    internal fun getBuildingInfo(poiId: String) {
        sendLoading()
        viewModelScope.launch {
            poiRepository.getRichPoiById(poiId)
                .onFailure {
                    sendNotLoading(it.message)
                    // Returning skips the building request, so poiInfo!! below runs only after a
                    // successful POI load.
                    return@launch
                }.onSuccess {
                    poiInfo = it
                }
            buildingRepository.getBuildingDetailWithinResult(poiInfo!!.buildingId)
                .onFailure {
                    sendNotLoading(it.message)
                }
                .onSuccess { info ->
                    sendNotLoading()
                    _state.update {
                        it.copy(poiInfo = poiInfo, buildingInfo = info)
                    }
                    // Runs after the state update and stamps the entry with the current time in
                    // milliseconds.
                    saveHistory(poiInfo!!, info.getNameWithLocale())
                }
        }
    }
}
