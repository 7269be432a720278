/*
 * The three rest positions the sheet snaps to: full, one third, peek.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.material.ExperimentalMaterialApi

@ExperimentalMaterialApi
enum class TriSectionBottomSheetState {
    EXPAND,
    HALF,
    COLLAPSE,
}
