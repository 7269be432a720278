package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.bramerel.dropin.core.ui.theme.BramerelDropInSDKTheme
import p9.e_2

/**
 * Renders preview content inside the SDK theme. The background is painted as a rectangle before
 * e_2.O0 is applied with 10.dp.
 */
@Composable
fun PreviewColumn(
    background: Color = Color.f,
    content: @Composable ColumnScope.() -> Unit
) {
    // The theme encloses the layout so that content composed inside reads this theme's values.
    BramerelDropInSDKTheme {
        Column(
            modifier = e_2.O0(Modifier.background(background, RectangleShape), 10.dp)
        ) {
            content()
        }
    }
}

/**
 * Row version of PreviewColumn, with the same theme and background handling.
 */
@Composable
fun PreviewRow(
    background: Color = Color.f,
    content: @Composable RowScope.() -> Unit
) {
    BramerelDropInSDKTheme {
        Row(
            modifier = e_2.O0(Modifier.background(background, RectangleShape), 10.dp)
        ) {
            content()
        }
    }
}

/**
 * Box version, in which children stack on one another rather than line up.
 */
@Composable
fun PreviewBox(
    background: Color = Color.f,
    content: @Composable BoxScope.() -> Unit
) {
    BramerelDropInSDKTheme {
        Box(
            modifier = e_2.O0(Modifier.background(background, RectangleShape), 10.dp)
        ) {
            content()
        }
    }
}
