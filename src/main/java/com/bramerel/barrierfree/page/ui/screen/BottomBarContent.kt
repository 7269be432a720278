/*
 * Draws NormalBottomBar for the main activity with a BottomBarSelectHandler as its selection
 * callback. The composer stores that handler, and a new one is built only when a composer.Q check
 * on its three inputs returns true or nothing is stored yet. Otherwise the bar gets back the
 * handler value read through composer.g().
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.bramerel.barrierfree.page.ui.common.NormalBottomBar
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

internal class BottomBarContent(
    private val mainActivityViewModel: MainActivityViewModel,
    private val isLoadMapViewDelegate: MutableState<Boolean?>,
    private val isShowMapViewDelegate: MutableState<Boolean?>,
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val dirty: Int
) : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(composer: Composer, index: Int) {
        // For index 2, (2 and 11) xor 2 is 0, so the body returns early when composer.u() is true;
        // index 3 gives 1 and always draws.
        if ((index and 11 xor 2) == 0 && composer.u()) {
            composer.C()
            return
        }

        composer.f(1618982084)
        // Boolean or does not short-circuit, so all three Q calls run on every pass.
        val changed = composer.Q(isLoadMapViewDelegate) or composer.Q(isShowMapViewDelegate) or composer.Q(bottomBarSelectIndex)
        var action = composer.g()
        // Composer.Empty here means nothing has been stored yet, which also covers the first pass.
        if (changed || action == Composer.Empty) {
            action = BottomBarSelectHandler(bottomBarSelectIndex, isLoadMapViewDelegate, isShowMapViewDelegate)
            composer.I(action)
        }
        composer.M()
        @Suppress("UNCHECKED_CAST")
        NormalBottomBar(mainActivityViewModel, false, false, action as (Int) -> Unit, composer, 8, 6)
    }
}
