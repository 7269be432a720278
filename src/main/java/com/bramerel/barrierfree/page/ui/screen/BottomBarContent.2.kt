/*
 * Draws the bottom bar content: NormalBottomBar with the view model and a selection callback that
 * is kept across recompositions. The callback is a BottomBarSelectLambda. On index 2 it sets both
 * map states to true, and any other index goes to bottomBarSelectIndex.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.bramerel.barrierfree.page.ui.common.NormalBottomBar
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

internal class BottomBarContent(
    private val mainActivityViewModel: MainActivityViewModel,
    private val isLoadMapViewDelegate: MutableState<Boolean>,
    private val isShowMapViewDelegate: MutableState<Boolean>,
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val dirty: Int, ): Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, it: Int) {
        // The previous output is kept only when bits 0, 1 and 3 of the flags read as bit 1 alone
        // and the composer allows skipping.
        if ((it and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceableGroup(1618982084)
            // A plain or is used instead of || so that all three changed checks run on every pass.
            val changed = composer.changed(isLoadMapViewDelegate) or composer.changed(isShowMapViewDelegate) or
                composer.changed(bottomBarSelectIndex)
            var onSelect = composer.rememberedValue()
            if (changed || onSelect === Composer.Empty) {
                onSelect = BottomBarSelectLambda(bottomBarSelectIndex, isLoadMapViewDelegate, isShowMapViewDelegate)
                composer.updateRememberedValue(onSelect)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            NormalBottomBar(mainActivityViewModel, false, false, onSelect as (Int) -> Unit, composer, 8, 6)
        }
    }

}
