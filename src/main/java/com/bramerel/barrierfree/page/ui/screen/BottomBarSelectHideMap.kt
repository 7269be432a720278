package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState

internal class BottomBarSelectHideMap(
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val isShowMapViewDelegate: MutableState<Boolean>,
) : Function1<Int, Unit> {
    /**
     * Any other index goes to the normal tab selection; index 2 never reaches it.
     */
    override fun invoke(it: Int) {
        // Index 2 is the map tab; selecting it again hides the map view
        if (it == 2) {
            isShowMapViewDelegate.value = false
        } else {
            bottomBarSelectIndex.invoke(it)
        }
    }
}
