/*
 * Routes a bottom bar tap. Index 2 sets both map flags to true, and every other index is forwarded
 * unchanged to bottomBarSelectIndex.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState

internal class RestroomsBottomBarSelect(
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val isLoadMapView: MutableState<Boolean>,
    private val isShowMapView: MutableState<Boolean>
) : Function1<Int, Unit> {

    override fun invoke(index: Int) {
        // Index 2 opens the map view instead of switching tabs
        if (index == 2) {
            isLoadMapView.value = true
            isShowMapView.value = true
        } else {
            // Index 2 never reaches bottomBarSelectIndex.
            bottomBarSelectIndex(index)
        }
    }
}
