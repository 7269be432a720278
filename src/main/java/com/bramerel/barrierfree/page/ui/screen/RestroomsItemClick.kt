/*
 * Handles a tap on one restroom: it passes the captured poiItem to toPoiDetail, then sets
 * isLoading and isError to false, in that order.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState
import com.bramerel.barrierfree.page.model.PoiItem

internal class RestroomsItemClick(
    private val toPoiDetail: (PoiItem) -> Unit,
    private val poiItem: PoiItem,
    private val isLoading: MutableState<Boolean>,
    private val isError: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        toPoiDetail(poiItem)
        isLoading.value = false
        isError.value = false
    }
}
