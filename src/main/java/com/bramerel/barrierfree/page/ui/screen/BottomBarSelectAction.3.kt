package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState

private class BottomBarSelectAction(
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val isShowMapViewDelegate: MutableState<Boolean>
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // Index 2 only hides the map view and never reaches bottomBarSelectIndex.
        if (value == 2) {
            // 备注：当我们选择地图时，需要隐藏地图视图
            isShowMapViewDelegate.value = false
        } else {
            bottomBarSelectIndex(value)
        }
    }
}
