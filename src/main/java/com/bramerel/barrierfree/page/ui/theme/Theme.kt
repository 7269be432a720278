/*
 * Wraps content in MaterialTheme, with palettes and typography from BFThemeImpl and the local
 * Shapes, and adds extra Colors properties.
 */
package com.bramerel.barrierfree.page.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.bramerel.barrierfree.impl.BFThemeImpl

/**
 * darkTheme defaults to the system setting and chooses between the dark and light palettes;
 * callers can force either one.
 */
@Composable
public fun BarrierFreeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> kotlin.Unit
) {
    MaterialTheme(
        colors = if (darkTheme) BFThemeImpl.getDarkColorPalette() else BFThemeImpl.getLightColorPalette(),
        typography = BFThemeImpl.getTypography(),
        shapes = Shapes,
        content = content
    )
}

/**
 * Each extension passes isLight, so these colors switch together with the active palette.
 */
val Colors.divider: Color
    get() = BFThemeImpl.getColorDivider(isLight)
val Colors.succeed: Color
    get() = BFThemeImpl.getColorSucceed(isLight)
val Colors.hint: Color
    get() = BFThemeImpl.getColorHint(isLight)
val Colors.onSucceed: Color
    get() = BFThemeImpl.getColorOnSucceed(isLight)
