/*
 * Always writes false through writeShowMapView and calls nothing else, so repeated calls leave the
 * same state.
 */
package com.bramerel.barrierfree.page.ui.screen

import hc.a_2
import ic.n_2
import l0.w0_2

internal class HideMapViewAction(
    private val isShowMapView: w0_2<Boolean>,
) : n_2(0), a_2<vb.l_2> {

    override fun invoke(): vb.l_2 {
        // 隐藏地图页面
        isShowMapView.writeShowMapView(false)
        return vb.l_2.a
    }
}
