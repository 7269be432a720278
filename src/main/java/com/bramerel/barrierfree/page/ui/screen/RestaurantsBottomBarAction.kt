/*
 * Forwards a bottom-bar selection to bottomBarSelectIndex, except index 2, which hides the map
 * view through the delegate instead.
 */
package com.bramerel.barrierfree.page.ui.screen

import l0.w0_2

internal class RestaurantsBottomBarAction(
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val isShowMapViewDelegate: w0_2<Boolean>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (index == 2) setShowMapView(isShowMapViewDelegate, false)
        else bottomBarSelectIndex(index)
    }
}
