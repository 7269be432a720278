/*
 * Provides colors, text styles and shapes to content through composition locals, each defaulting
 * to a new instance. Because the text-style and shape locals are static, swapping either one
 * recomposes all of content.
 */
package com.bramerel.dropin.core.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun BramerelDropInSDKTheme(
    colors: DropInColors = DropInColors(),
    textStyles: DropInTextStyles = DropInTextStyles(),
    shapes: DropInShapes = DropInShapes(),
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalBramerelDropInColors provides colors,
        LocalBramerelDropInTextStyles provides textStyles,
        LocalBramerelDropInShapes provides shapes,
        content = {
            content()
        }
    )
}
