/*
 * Sets the map-view flag to false through setShowMapView and takes no arguments, so it fits any
 * plain callback.
 */
package com.bramerel.barrierfree.page.ui.screen

import l0.w0_2

/** 关闭地图视图 */
internal class RestaurantsClearMapAction(
    private val isShowMapViewDelegate: w0_2<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowMapView(isShowMapViewDelegate, false)
    }
}
