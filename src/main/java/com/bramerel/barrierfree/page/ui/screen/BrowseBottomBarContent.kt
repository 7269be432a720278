/*
 * Draws the browse screen's NormalBottomBar with a BrowseBottomBarGuard as its select callback, so
 * index 2 sets both the load and show map-view flags instead of reaching bottomBarSelectIndex.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.ui.common.NormalBottomBar
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import l0.h_2
import l0.w0_2

internal class BrowseBottomBarContent(
    private val mainActivityViewModel: MainActivityViewModel,
    private val isLoadMapViewDelegate: w0_2<Boolean>,
    private val isShowMapViewDelegate: w0_2<Boolean>,
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val dirty: Int
) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, unchanged: Int) {
        if (unchanged and 0x0b != 0x02 || !composer.u()) {
            composer.f(1618982084)
            val invalid = composer.Q(isLoadMapViewDelegate) or
                composer.Q(isShowMapViewDelegate) or
                composer.Q(bottomBarSelectIndex)
            var onSelect = composer.g()
            if (invalid || onSelect === h_2.a_2.b) {
                onSelect = BrowseBottomBarGuard(bottomBarSelectIndex, isLoadMapViewDelegate, isShowMapViewDelegate)
                composer.I(onSelect)
            }
            composer.M()
            @Suppress("UNCHECKED_CAST")
            NormalBottomBar(mainActivityViewModel, false, false, onSelect as (Int) -> Unit, composer, 8, 6)
        } else {
            composer.C()
        }
    }
}
