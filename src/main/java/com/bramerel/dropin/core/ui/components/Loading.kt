/*
 * Supplies loading placeholders for Compose screens: a themed circular spinner, a pulsing block
 * for images, and a skeleton list. Each animated placeholder creates its own infinite transition
 * that reverses forever, so no caller has to drive the animation. LoadingImage fades the subtitle
 * color's alpha. LoadingList swings that color between 60% and full alpha and passes it, with a
 * fixed half-alpha stop, to three LoadingItem rows. Each row paints a square and three bars with a
 * vertical gradient, then a divider.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.bramerel.dropin.core.ui.theme.DropInTheme

import androidx.compose.animation.core.FastOutSlowInEasing

/**
 * @Description:  a circle with rotate animation to show the loading progress
 */
@Composable
fun LoadingCircle(
    modifier: Modifier = Modifier,
    color: Color = DropInTheme.colors.primaryColor,
) {
    CircularProgressIndicator(
        modifier = modifier,
        color = color,
    )
}

/**
 * Loading in image
 */
@Composable
fun LoadingImage() {
    // The transition is remembered across recompositions, so alpha runs 0.8 to 0.4 over 800 ms and
    // back, a full pulse of 1600 ms.
    val transition = rememberInfiniteTransition()

    val alpha by transition.animateFloat(
        initialValue = 0.8f,  // start value
        targetValue = 0.4f, // target value
        animationSpec = infiniteRepeatable(
            tween(
                durationMillis = 800,
            ),
            RepeatMode.Reverse,
        ),
    )

    // The Box sets no size of its own, so its extent comes from the constraints it is placed in.
    Box(
        modifier = Modifier
            .background(
                DropInTheme.colors.subTitleTextColor.copy(alpha = alpha),
                RectangleShape
            )
    )
}

@Composable
private fun LoadingItem(
    lists: List<Color>,
    floatAnim: Float = 0f,
) {

    // The gradient runs straight down from y=0 to y=floatAnim in each shape's own pixels. With
    // 800f from LoadingList, a 40dp square at density 2 is 80 px tall and covers only the first
    // tenth of the ramp.
    val gradient = Brush.linearGradient(
        colors = lists,
        start = Offset(0f, 0f),
        end = Offset(0f, floatAnim),
    )

    // The 16dp vertical padding keeps the three placeholder rows from touching.
    Row(
        modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 16.dp)
    ) {

        Spacer(
            modifier = Modifier
                .size(40.dp)
                .background(gradient)
        )

        // The Column takes the width the Row leaves after the 40dp square, and the fillMaxWidth
        // fractions below are fractions of that width.
        Column {
            // Padding comes before background, so only the inner area is painted. This bar is 12dp
            // tall, and its painted part is 16dp narrower than its width.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(12.dp)
                    .padding(horizontal = 8.dp, vertical = 0.dp)
                    .background(gradient)
            )

            // The vertical padding of 5dp on each side leaves a painted bar 10dp tall inside the
            // 20dp slot.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .height(20.dp)
                    .padding(horizontal = 8.dp, vertical = 5.dp)
                    .background(gradient)
            )

            // The vertical padding of 3dp on each side leaves a painted bar 9dp tall inside the
            // 15dp slot.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(0.3f)
                    .height(15.dp)
                    .padding(horizontal = 8.dp, vertical = 3.dp)
                    .background(gradient)
            )
        }
    }

    //Divider
    MyDivider()
}

@Composable
fun LoadingList() {
    val transition = rememberInfiniteTransition()
    // The first argument to copy is alpha, so the animation starts at 60% opacity and ends at full
    // opacity.
    val start = DropInTheme.colors.subTitleTextColor
        .copy(.6f)
    val end = DropInTheme.colors.subTitleTextColor
    val color by transition.animateColor(
        start,
        end,
        animationSpec = infiniteRepeatable(
            tween(
                durationMillis = 600,
                easing = FastOutSlowInEasing,
            ),
            RepeatMode.Reverse,
        ),
    )
    // The second stop's alpha is set to 0.5, not scaled, so the gradient's lower end stays at half
    // opacity whatever the animated alpha is.
    val colors = listOf(color, color.copy(.5f))
    CommonList {
        // The list always shows exactly three placeholder rows.
        items(3) {
            LoadingItem(colors, 800f)
        }
    }
}
