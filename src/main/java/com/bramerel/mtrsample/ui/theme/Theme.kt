/*
 * Wraps content in MaterialTheme with this package's color palette, Typography and Shapes, so any
 * composable inside reads them through MaterialTheme.
 */
package com.bramerel.mtrsample.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val DarkColorPalette =
        darkColors(primary = BlueLight, primaryVariant = BlueDark, secondary = Blue)

/**
 * Primary is a light blue and secondary a stronger blue; all other colors keep the lightColors
 * defaults.
 */
private val LightColorPalette = lightColors(primary = BlueLight, primaryVariant = BlueDark,
        secondary = Blue)

@Composable
fun MTRSampleTheme(darkTheme: Boolean = isSystemInDarkTheme(),
                   content: @Composable () -> Unit) {
    // The light palette is used for both modes
    val colors = if (darkTheme) {
        LightColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(colors = colors, typography = Typography, shapes = Shapes,
            content = content)
}
