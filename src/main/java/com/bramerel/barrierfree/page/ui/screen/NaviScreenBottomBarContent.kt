/*
 * Draws the bottom bar through NaviBottomBar with the view model and index callback, unless the
 * composer may skip it.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import com.bramerel.barrierfree.page.ui.common.NaviBottomBar
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

// Bottom bar content of the navi screen
internal class NaviScreenBottomBarContent(
    private val mainActivityViewModel: MainActivityViewModel,
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val dirty: Int,
) : ((Composer, Int) -> Unit) {
    override fun invoke(composer: Composer, changed: Int) {
        // With changed 2, 2 and 0xb is 2, so a skipping composer keeps the previous bar; changed 3
        // gives 3 and always redraws.
        if ((((changed and 0xb) == 2) && (composer.skipping))) {
            composer.skipToGroupEnd()
        } else {
            NaviBottomBar(mainActivityViewModel, bottomBarSelectIndex, composer, (dirty shr 3) and 0x70 or 8)
        }
    }
}
