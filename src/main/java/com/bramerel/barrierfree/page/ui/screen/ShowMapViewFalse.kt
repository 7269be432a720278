/*
 * Each time it runs, this no-argument callback calls setShowMapView(false) on the held
 * isShowMapView.
 */
package com.bramerel.barrierfree.page.ui.screen

import l0.w0_2

internal class ShowMapViewFalse(private val isShowMapView: w0_2<Boolean>) : () -> Unit {
    override fun invoke() {
        isShowMapView.setShowMapView(
            false
        )
    }
}
