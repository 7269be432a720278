/*
 * Draws one row of the POI list. It takes the item at the given index, formats its name and
 * address through Configs, and shows them in NameAndAddressContentList. The row's modifier carries
 * a PoiItemClickAction that hands the item to next.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.model.PoiItem
import a6.t_2
import p9.e_2
import t.r_2

class PoiItemRowContent(
    private val items: List<PoiItem>,
    private val context: Context,
    private val next: (PoiItem) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(lazyItemScope: LazyItemScope, it: Int, composer: Composer, it1: Int) {
        // If bits 1-3 of it1 are clear, the scope's state is added: 4 if it changed, 2 if not.
        // Bits 4-6 do the same for the index, with 32 or 16.
        val changedFlags = if ((it1 and 0xe) == 0) {
            (if (composer.changed(lazyItemScope)) 4 else 2) or it1
        } else {
            it1
        }
        val dirty = if ((it1 and 0x70) == 0) {
            changedFlags or (if (composer.changed(it)) 32 else 16)
        } else {
            changedFlags
        }
        // Skipping needs bits 1, 4 and 7 set and bits 0, 3, 6 and 9 clear. An unchanged scope and
        // index give 2|16 = 18, so bit 7 (128) must already be in it1 to reach 146.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val poiItem = items[it]
            val address = Configs.convertPoiAddress(poiItem, context)
            val poiName = Configs.convertPoiName(poiItem, context)
            NameAndAddressContentList(
                poiName,
                e_2.h1(R.string.meters, arrayOf<Any?>(t_2.t0(poiItem.distance)), composer) + "  -  " + address,
                r_2.d(Modifier, false, PoiItemClickAction(next, poiItem), 7),
                composer, 0, 0)
        }
    }
}
