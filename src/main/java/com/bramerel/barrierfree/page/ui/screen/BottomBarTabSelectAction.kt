/*
 * Routes a bottom-bar index. Index 2 only writes false through writeShowMapView and never reaches
 * bottomBarSelectIndex. Every other index, including negative ones, is forwarded unchanged.
 */
package com.bramerel.barrierfree.page.ui.screen

import hc.l_2
import ic.n_2
import l0.w0_2

internal class BottomBarTabSelectAction(
    private val bottomBarSelectIndex: l_2<in Int, vb.l_2>,
    private val isShowMapView: w0_2<Boolean>,
) : n_2(1), l_2<Int, vb.l_2> {

    override fun invoke(
        index: Int,
    ): vb.l_2 {
        if (index == 2) {
            isShowMapView.writeShowMapView(false)
        } else {
            bottomBarSelectIndex.invoke(
                index,
            )
        }
        return vb.l_2.a
    }
}
