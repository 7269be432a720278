/*
 * Routes a bottom bar selection. Index 2 only writes false to the map-view state and is never
 * passed to bottomBarSelectIndex; every other index is passed to it unchanged.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState

internal class BottomBarSelectAction(
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val isShowMapViewDelegate: MutableState<Boolean>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (index == 2) {
            // 备注：当我们选择地图时，需要隐藏地图视图
            isShowMapViewDelegate.value = false
        } else {
            bottomBarSelectIndex(index)
        }
    }
}
