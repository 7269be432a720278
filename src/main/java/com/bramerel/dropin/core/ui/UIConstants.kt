/*
 * Shared layout values for the UI: bottom-sheet height ratios (1/3 ≈ 0.333 and 1/6 ≈ 0.167) and
 * fixed dp sizes, paddings and heights.
 */
package com.bramerel.dropin.core.ui

import androidx.compose.ui.unit.dp

const val DefaultBottomSheetHalfHeightRatio = 1f / 3f
const val DefaultBottomSheetPeekHeightRatio = 1f / 6f
val mainVerticalPadding = 16.dp
val buttonSize = 50.dp
val floorSelectorSize = 48.dp
val FloorSelectorMargin = 10.dp
val NavigationPlanningUIHeight = 130.dp
val NavigatingCardHeight = 120.dp
