/*
 * Passes poiItem.poiName to i5_2.e with a style from z_2.b, leaving the remaining optional
 * arguments null, zero or false.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import com.bramerel.barrierfree.page.model.PoiItem
import g0.i5_2
import g0.n5_2
import g0.q_2
import x1.z_2

internal class RestroomsItemName(private val poiItem: PoiItem) :
    Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // 0xb keeps the values 1, 2 and 8 of changed. Only when the result is 2 and composer.u()
        // is true does composer.C() run instead of the text.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.C()
        } else {
            val poiName = poiItem.poiName
            i5_2.e(
                poiName,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                z_2.b(composer.y(n5_2.a_5).i, composer.y(q_2.a_5).c(), null, 0L, 262142),
                composer,
                0,
                0,
                32766
            )
        }
    }
}
