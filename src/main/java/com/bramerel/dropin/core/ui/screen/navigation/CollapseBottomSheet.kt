/*
 * Collapses the bottom sheet to the planning UI height. It converts NavigationPlanningUIHeight to
 * whole pixels with the given density, sets that as DISdk's peek height, then suspends on
 * collapse.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.ui.unit.Density
import com.bramerel.dropin.api.DISdk
import com.bramerel.dropin.core.ui.NavigationPlanningUIHeight
import com.bramerel.dropin.core.ui.components.MyBottomSheetState

internal suspend fun collapseBottomSheet(density: Density, bottomSheetState: MyBottomSheetState) {
    val navigationPlanningUIHeight = with(density) {
        (NavigationPlanningUIHeight.roundToPx()).toInt()
    }
    // The peek height is set before collapse() is called and awaited.
    DISdk.setBottomSheetPeekHeight(navigationPlanningUIHeight)
    bottomSheetState.collapse()
}
