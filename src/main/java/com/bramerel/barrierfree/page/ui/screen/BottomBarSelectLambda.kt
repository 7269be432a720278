package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState

internal class BottomBarSelectLambda(
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val isLoadMapViewDelegate: MutableState<Boolean>,
    private val isShowMapViewDelegate: MutableState<Boolean>,
) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        // Index 2 is the map tab; selecting it loads and shows the map view
        if (it == 2) {
            isLoadMapViewDelegate.value = true
            isShowMapViewDelegate.value = true
        } else {
            // Every index other than 2, including any out of range, is passed through unchecked.
            bottomBarSelectIndex.invoke(it)
        }
    }
}
