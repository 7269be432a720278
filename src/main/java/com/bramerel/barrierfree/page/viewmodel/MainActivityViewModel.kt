package com.bramerel.barrierfree.page.viewmodel

import android.content.Context
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.utils.ConvertUtil
import com.bramerel.barrierfree.page.utils.logE
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private const val TAG = "MainActivityViewModel"

internal suspend fun doOutDoorSearching(
    viewModel: MainActivityViewModel,
    context: Context,
    keyword: String
): MutableList<PoiItem> {
    val allOutdoorPoi = mutableListOf<PoiItem>()

    try {
        val outdoorPoi = withContext(Dispatchers.IO) {
            // With no current indoor location, the search is centred on latitude 0.0, longitude
            // 0.0.
            val lat =
                viewModel.getCurrentIndoorLocation()?.latitude ?: 0.0
            val lng =
                viewModel.getCurrentIndoorLocation()?.longitude ?: 0.0
            viewModel.repository
                .searchOutDoorPoi(context, keyword, LatLng(lat, lng))
        }
        if (outdoorPoi.isNotEmpty()) {
            outdoorPoi.toString()
            ConvertUtil.convertToPoiItems(
                outdoorPoi
            ).sortedBy { it.distance }.apply {
                allOutdoorPoi.addAll(this)
            }
        }
    } catch (e: Exception) {
        e.message
    }
    // at most 50 results are returned
    val size = if (allOutdoorPoi.size > 50)
          50 else  allOutdoorPoi.size
    // For example, 73 results give the first 50; subList returns a view backed by allOutdoorPoi.
    return allOutdoorPoi.subList(0, size)
}


/**
 * Clears [MainActivityState.isSpeakRecalibratedSuccessed] after 2 seconds.
 */
internal suspend fun MainActivityViewModel.clearSpeakRecalibratedSuccessed() {
    delay(2000L)
    mainActivityState.isSpeakRecalibratedSuccessed.value = null
}

internal fun MainActivityViewModel.calculateIndoorLocation(indoorLocation: IndoorLocation?) {
    logE("positioningProvider.doCalculate(indoorLocation)")
    positioningProvider.doCalculate(indoorLocation)
}
