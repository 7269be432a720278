/*
 * Three preview wrappers share one pattern: each opens the SDK theme, builds a Column, Row or Box
 * filled with the given color (white by default), insets children by 10.dp and runs the caller's
 * lambda in that layout's scope.
 */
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
import androidx.compose.foundation.layout.padding

/**
 * Renders preview content inside the SDK theme. The background is painted as a rectangle before
 * the 10.dp padding is applied.
 */
@Composable
fun PreviewColumn(
    background: Color = Color.White,
    content: @Composable ColumnScope.() -> Unit
) {
    BramerelDropInSDKTheme {
        // Since the color is drawn first, it also fills the 10.dp margin; reversing the modifiers
        // would leave that margin unpainted.
        Column(
            modifier = Modifier.background(background, RectangleShape).padding(10.dp)
        ) {
            content()
        }
    }
}

/**
 * Row variant; its RowScope lets content use weight and vertical align modifiers.
 */
@Composable
fun PreviewRow(
    background: Color = Color.White,
    content: @Composable RowScope.() -> Unit
) {
    BramerelDropInSDKTheme {
        Row(
            modifier = Modifier.background(background, RectangleShape).padding(10.dp)
        ) {
            content()
        }
    }
}

/**
 * Box variant stacks children; BoxScope gives content align and matchParentSize.
 */
@Composable
fun PreviewBox(
    background: Color = Color.White,
    content: @Composable BoxScope.() -> Unit
) {
    BramerelDropInSDKTheme {
        Box(
            modifier = Modifier.background(background, RectangleShape).padding(10.dp)
        ) {
            content()
        }
    }
}
