/*
 * Registers one entry per element of poiItemsList with lazyListScope.d, taking the count from
 * poiItemsList.size at call time, so an empty list registers none. Each entry's type comes from
 * IndexedItemContentType, which yields null for all of them. The entry body is PoiItemRowContent
 * wrapped by c_2.b. It receives the same list, categoryItem, the indoorLocation state and the next
 * callback.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import hc.l_2
import ic.n_2
import l0.w0_2
import s0.c_2
import v0.u_2
import y.m0_2

internal class IndoorPoiListContent(
    private val poiItemsList: u_2<PoiItem>,
    private val categoryItem: CategoryItem,
    private val indoorLocation: w0_2<IndoorLocation?>,
    private val next: l_2<in PoiItem, vb.l_2>,
) : n_2(1), l_2<m0_2, vb.l_2> {

    override fun invoke(
        lazyListScope: m0_2,
    ): vb.l_2 {
        // LazyColumn 条目数量 = poiItemsList.size
        lazyListScope.d(
            poiItemsList.size,
            null,
            IndexedItemContentType(poiItemsList),
            c_2.b(
                -1091073711,
                true,
                PoiItemRowContent(
                    poiItemsList,
                    categoryItem,
                    indoorLocation,
                    next,
                ),
            ),
        )
        return vb.l_2.a
    }
}
