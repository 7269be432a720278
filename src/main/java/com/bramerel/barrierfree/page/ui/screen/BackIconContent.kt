/*
 * Fills the navigation-icon slot that BrowseBuildingContent passes to j0.b.a by drawing
 * TopBarBackIcon_sW7UJKQ with the back callback as its action.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon_sW7UJKQ

internal class BackIconContent(
    private val back: () -> Unit,
    private val dirty: Int
) : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(composer: Composer, index: Int) {
        if ((index and 11 xor 2) == 0 && composer.u()) {
            composer.C()
            return
        }

        // Only bits 7 to 9 of dirty are passed on: dirty 0x3FF gives 0x380, and dirty 0x07F gives
        // 0.
        TopBarBackIcon_sW7UJKQ(
            null,
            0L,
            back,
            null,
            composer,
            dirty and 0x380,
            11
        )
    }
}
