/*
 * Routes a bottom bar selection. Index 2 sets the load state and then the show state to true and
 * is never passed to bottomBarSelectIndex; every other index is passed to it unchanged.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState

internal class BottomBarSelectHandler(
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val isLoadMapViewDelegate: MutableState<Boolean?>,
    private val isShowMapViewDelegate: MutableState<Boolean?>
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        if (index == 2) {
            isLoadMapViewDelegate.value = true
            isShowMapViewDelegate.value = true
        } else {
            bottomBarSelectIndex(index)
        }
    }
}
