package com.bramerel.barrierfree.page.ui.screen

import l0.w0_2

internal class BottomBarMapHandler(
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val isLoadMapViewDelegate: w0_2<Boolean>,
    private val isShowMapViewDelegate: w0_2<Boolean>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Index 2 loads and shows the map view instead of selecting a tab.
        if (index == 2) {
            // Loading is flagged before showing. Repeated taps on index 2 just write true to both
            // again.
            setLoadMapView(isLoadMapViewDelegate, true)
            setShowMapView(isShowMapViewDelegate, true)
        } else {
            bottomBarSelectIndex(index)
        }
    }
}
