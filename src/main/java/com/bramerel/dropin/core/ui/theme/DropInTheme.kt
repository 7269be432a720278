package com.bramerel.dropin.core.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * These getters can only be read during composition and return whatever the nearest
 * BramerelDropInSDKTheme provided.
 */
object DropInTheme {

    val colors: DropInColors
        @Composable
        @ReadOnlyComposable
        get() = LocalBramerelDropInColors.current

    val textStyles: DropInTextStyles
        @Composable
        @ReadOnlyComposable
        get() = LocalBramerelDropInTextStyles.current

    val shapes: DropInShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalBramerelDropInShapes.current
}
