/*
 * Binds one PoiItem to next so a row can trigger selection without arguments; each call invokes
 * next once with that item.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.model.PoiItem
import hc.a_2
import hc.l_2
import ic.n_2

internal class PoiItemSelectAction(
    private val next: l_2<in PoiItem, vb.l_2>,
    private val poiItem: PoiItem,
) : n_2(0), a_2<vb.l_2> {

    override fun invoke(): vb.l_2 {
        next.invoke(poiItem)
        return vb.l_2.a
    }
}
