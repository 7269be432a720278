/*
 * Wraps the Material Divider so screens share one default look, the theme's divider color at 1.5
 * dp with no start indent, while any caller can still override each of those values.
 */
package com.bramerel.barrierfree.page.ui.common

import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.page.ui.theme.divider

@Composable
fun DividerItem(modifier: Modifier = Modifier,
                color: Color = MaterialTheme.colors.divider,
                thickness: Dp = 1.5.dp,
                startIndent: Dp = 0.dp) {
    Divider(modifier = modifier, color = color, thickness = thickness, startIndent = startIndent)
}
