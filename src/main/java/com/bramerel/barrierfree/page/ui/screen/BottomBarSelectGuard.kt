package com.bramerel.barrierfree.page.ui.screen

import l0.w0_2

/**
 * Index 2 never reaches bottomBarSelectIndex. Every other index is passed on as is, including
 * negative ones.
 */
internal class BottomBarSelectGuard(
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val isShowMapViewDelegate: w0_2<Boolean>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        when (index) {
            // Index 2 hides the map view instead of selecting a tab
            2 -> {
                isShowMapViewDelegate.value = false
            }
            else -> bottomBarSelectIndex(index)
        }
    }
}
