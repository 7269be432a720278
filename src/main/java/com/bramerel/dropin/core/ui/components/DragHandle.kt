/*
 * Draws a centered rounded bar on a full-width Spacer of the given height, usable as a grab
 * handle.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun DragHandle(
    modifier: Modifier = Modifier,
    height: Dp = 24.dp,
    barWidth: Dp = 32.dp,
    barHeight: Dp = 4.dp,
    color: Color = Color.Gray
) {
    Spacer(modifier = modifier
        .drawBehind {
            val mBarWidth = barWidth.toPx()
            val mBarHeight = barHeight.toPx()
            // Centers the bar in the drawn area. At density 2 with a width of 360px, the 32dp bar
            // is 64px wide, so left = 180 − 32 = 148.
            val left = (size.width) / 2 - (mBarWidth / 2)
            val top = (size.height) / 2 - (mBarHeight / 2)
            drawRoundRect(
                color = color,
                topLeft = Offset(left, top),
                size = Size(mBarWidth, mBarHeight),
                cornerRadius = CornerRadius(mBarHeight / 2, mBarHeight / 2)
            )
        }
        .fillMaxWidth()
        .height(height)
    )

}
