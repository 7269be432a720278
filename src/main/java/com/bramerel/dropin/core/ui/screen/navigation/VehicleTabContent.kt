/*
 * Draws one vehicle tab: a rounded, padded row that holds the navigation mode's icon and its
 * localized name, coloured by whether the tab is selected. The background colour comes from the
 * caller's State and is read during composition, so a change to it recomposes this content. The
 * text colour animates between its selected and unselected values, while the icon tint switches at
 * once.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.utils.getIcon
import com.bramerel.dropin.core.utils.getNameWithLocale

internal class VehicleTabContent(
    private val bg: State<Color>,
    private val navigationMode: DIConfig.NavigationMode,
    private val isSelected: Boolean
) {
    @Composable
    operator fun invoke(tab: ColumnScope) {
        val modifier = Modifier
        // Reading bg.value here subscribes this composable to the state, so a change of background
        // triggers recomposition.
        val background = bg.value
        // The background is applied before the padding, so the shaped fill also covers the 10 dp
        // horizontal and 6 dp vertical padded area.
        val backgroundModifier = modifier.background(background, DropInTheme.shapes.buttonShape)
        // The same 6 dp serves as the vertical padding and as the gap between the icon and the
        // text.
        val spacing = 6.dp
        val rowModifier = backgroundModifier.padding(horizontal = 10.dp, vertical = spacing)

        Row(rowModifier) {
            val icon = navigationMode.getIcon()
            val iconColor = if (isSelected) {
                DropInTheme.colors.primaryContentColor
            } else {
                DropInTheme.colors.primaryColor
            }
            // The SrcIn tint keeps the icon's shape but replaces its colours with iconColor. The
            // image fills the row height and scales to match it.
            Image(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = modifier.fillMaxHeight(),
                contentScale = ContentScale.FillHeight,
                colorFilter = ColorFilter.tint(iconColor, BlendMode.SrcIn)
            )
            Spacer(modifier.width(spacing))

            val textColor = if (isSelected) {
                DropInTheme.colors.tagTextSelected
            } else {
                DropInTheme.colors.primaryColor
            }
            // The text reads its colour from the animated state, not from textColor directly.
            val animatedTextColor = animateColorAsState(textColor)
            Text(
                text = navigationMode.getNameWithLocale(),
                color = animatedTextColor.value,
                style = DropInTheme.textStyles.footnote(DropInTextStyles.Weight.Regular)
            )
        }
    }
}
