/*
 * Draws the top bar's navigation icon, TopBarBackIcon, using the back callback and focus requester
 * it was built with.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon

internal class TopBarBackContent(
    private val back: () -> Unit,
    private val focusRequester: FocusRequester,
    private val dirty: Int, ) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, it: Int) {
        if ((it and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The flags are the outer dirty shifted right by 3 and cut to bits 7-9. For example,
            // 0x1C00 becomes 0x380.
            TopBarBackIcon(null, 0L, back, focusRequester, composer, (dirty shr 3) and 0x380, 3)
        }
    }
}
