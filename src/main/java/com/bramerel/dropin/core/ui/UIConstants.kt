package com.bramerel.dropin.core.ui

/**
 * Fractions of the available height, e.g. 1200 px gives 400 px here and 200 px for the peek ratio.
 */
const val DefaultBottomSheetHalfHeightRatio = 1f / 3f
const val DefaultBottomSheetPeekHeightRatio = 1f / 6f
val MainVerticalPadding = 16f
val ButtonSize = 50f
val FloorSelectorSize = 48f
val FloorSelectorMargin = 10f
val NavigationPlanningUIHeight = 130f
val NavigatingCardHeight = 120f
