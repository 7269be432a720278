/*
 * Binds one delegate so a no-argument callback calls setShowMapView with false.
 */
package com.bramerel.barrierfree.page.ui.screen

import l0.w0_2

/**
 * Hides the map view.
 */
internal class HideMapViewAction(
    private val isShowMapViewDelegate: w0_2<Boolean>,
) : () -> Unit {
    override fun invoke() = setShowMapView(isShowMapViewDelegate, false)
}
