package com.bramerel.barrierfree.page.ui.screen

import l0.w0_2

/**
 * Unlike BottomBarSelectGuard, index 2 sets both flags to true, load before show. Other indices
 * are forwarded unchanged.
 */
internal class BrowseBottomBarGuard(
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val isLoadMapViewDelegate: w0_2<Boolean>,
    private val isShowMapViewDelegate: w0_2<Boolean>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        when (index) {
            // Index 2 loads and shows the map view instead of selecting a tab
            2 -> {
                isLoadMapViewDelegate.value = true
                isShowMapViewDelegate.value = true
            }
            else -> bottomBarSelectIndex(index)
        }
    }
}
