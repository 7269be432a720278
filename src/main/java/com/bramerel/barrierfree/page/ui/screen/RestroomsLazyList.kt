/*
 * Fills the lazy column with restrooms. It loads the list from
 * ShuttleBusConstant.getRestroomsList(context) and passes its size, a null key, a
 * RestroomsItemTypeLookup and a RestroomsItemContent to lazyColumn.d.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bramerel.barrierfree.page.constant.ShuttleBusConstant
import com.bramerel.barrierfree.page.model.PoiItem
import y.m0_2

internal class RestroomsLazyList(
    private val context: Context,
    private val toPoiDetail: (PoiItem) -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val isError: MutableState<Boolean>
) : Function1<m0_2, Unit> {

    override fun invoke(lazyColumn: m0_2) {
        // The type lookup and the row content share this one list instance, so their indices line
        // up.
        val restroomsList = ShuttleBusConstant.getRestroomsList(context)
        lazyColumn.d(
            restroomsList.size,
            null,
            RestroomsItemTypeLookup(restroomsList),
            s0.c_2.b(-1091073711, true, RestroomsItemContent(restroomsList, toPoiDetail, isLoading, isError))
        )
    }
}
