/*
 * Runs the repository's outdoor POI search on the IO dispatcher, converts the hits to PoiItem
 * through ConvertUtil and sorts them by ascending distance. It hands the list back through the
 * supplied continuation rather than as a return value. Any exception is logged and yields an empty
 * list, and the continuation is resumed in finally on every path.
 */
package com.bramerel.barrierfree.page.viewmodel

import android.content.Context
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.utils.ConvertUtil
import com.bramerel.barrierfree.page.utils.logI
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

suspend fun BrowseViewModel.searchOutDoorPoiItems(
    continuation: Continuation<List<PoiItem>>,
    context: Context,
    keyword: String,
    latLng: LatLng,
    isFilter: Boolean
) {
    val resultPoiItems = ArrayList<PoiItem>()
    try {
        // withContext moves only the repository call onto Dispatchers.IO, and execution returns to
        // the caller's dispatcher afterwards.
        val searchOutDoorPoi = withContext(Dispatchers.IO) {
            repository.searchOutDoorPoi(context, keyword, latLng, isFilter)
        }
        if (searchOutDoorPoi.isNotEmpty()) {
            logI("searchOutDoorPoi: $searchOutDoorPoi")
            // sortedBy is stable, so entries with equal distance keep the converter's order.
            resultPoiItems.addAll(ConvertUtil.convertToPoiItems(searchOutDoorPoi).sortedBy { it.distance })
        } else {
            logI("searchOutDoorPoi not result")
        }
        
    } catch (e: Exception) {
        logI("searchOutDoorPoi with exception: ${e.message}")
    } finally {
        // Always hand back at most 50 results, even when the search failed
        continuation.resume(
            if (resultPoiItems.size > 50) {
                // subList is a view onto resultPoiItems, not a copy. For example, 73 results yield
                // the 50 nearest.
                resultPoiItems.subList(0, 50)
            } else {
                resultPoiItems
            }
        )
    }
}
