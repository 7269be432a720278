/*
 * Logs each bottom bar index, then closes the map view for index 2 and forwards every other index
 * to bottomBarSelectIndex.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.utils.logD

import l0.w0_2

internal class BottomBarSelectAction(
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val isShowMapView: w0_2<Boolean>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        logD(
            "selectIndex_Mapview = $index"
        )
        if (index == 2) {
            isShowMapView.setShowMapView(false)
        } else {
            bottomBarSelectIndex.invoke(index)
        }
    }
}
