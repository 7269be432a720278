/*
 * Builds the tab-select callback by handing the index callback and the shared map-visibility state
 * to BottomBarSelectAction, and returns its (Int) -> Unit result.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState

internal fun BrowseRestroomsTabSelectAction(
    bottomBarSelectIndex: (Int) -> Unit,
    isShowMapViewState: MutableState<Boolean>
): (Int) -> Unit {
    val onTabSelect: (Int) -> Unit = BottomBarSelectAction(bottomBarSelectIndex, isShowMapViewState)
    return onTabSelect
}
