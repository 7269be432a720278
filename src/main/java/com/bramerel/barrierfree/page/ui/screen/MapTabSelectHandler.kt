package com.bramerel.barrierfree.page.ui.screen

import l0.w0_2

internal class MapTabSelectHandler(
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val isShowMapViewDelegate: w0_2<Boolean>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Index 2 hides the map view instead of selecting a tab.
        if (index == 2) {
            setShowMapView(isShowMapViewDelegate, false)
        } else {
            // Every index other than 2, negative ones included, is forwarded unchanged.
            bottomBarSelectIndex(index)
        }
    }
}
