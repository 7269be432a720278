/*
 * Builds the row for one index. It reads items[index] and the current indoor location, then passes
 * them with categoryItem to NameAndFloorContentList. Tapping is wired through a
 * PoiItemSelectAction that calls next with that same item. The list and index must agree, since an
 * index outside items throws.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import hc.l_2
import hc.r_2
import ic.n_2
import l0.h_2
import l0.w0_2

class PoiItemRowContent(
    private val items: List<PoiItem>,
    private val categoryItem: CategoryItem,
    private val indoorLocation: w0_2<IndoorLocation?>,
    private val next: l_2<in PoiItem, vb.l_2>,
) : n_2(4), r_2<y.f_2, Int, h_2, Int, vb.l_2> {

    override fun invoke(
        itemScope: y.f_2,
        index: Int,
        composer: h_2,
        changed: Int,
    ): vb.l_2 {
        // 参数未变化且可跳过时跳过重组
        var dirty = changed
        // The 0xe bits describe itemScope and the 0x70 bits describe index. Each part that is zero
        // is filled in from composer.Q or composer.j.
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.Q(itemScope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.j(index)) 32 else 16)
        }
        // With changed 128 and both checks false, dirty becomes 2 or 128 or 16 = 146, and the row
        // can be skipped. With changed 0, dirty is 18, so the row is built.
        if ((dirty and 0x2db) == 146 && composer.u()) {
            composer.C()
        } else {
            val item = items[index]
            // The location is read per row, so every row sees the value current at its own
            // composition.
            NameAndFloorContentList(
                readIndoorLocation(indoorLocation),
                categoryItem,
                item,
                PoiItemSelectAction(next, item),
                composer,
                IndoorLocation.`$stable` or 0x240,
            )
        }
        return vb.l_2.a
    }
}
