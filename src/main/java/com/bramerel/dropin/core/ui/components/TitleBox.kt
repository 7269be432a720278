/*
 * Draws a header block with an optional back arrow, a title and subtitle, a status line, and an
 * optional close button. TitleBox lays out the outer row and passes the open state and distance to
 * OpenAndDistanceRow. That row hides each part whose value is null. A button appears only when its
 * callback is supplied.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bramerel.dropin.R
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme

/**
 * The maxLines parameter applies only to the subtitle, because the title is always cut to one line
 * with an ellipsis. The same mainVerticalPadding value is used for both horizontal sides.
 */
@Composable
fun TitleBox(
    title: String,
    subTitle: String? = null,
    isOpen: Boolean? = null,
    distance: Int? = null,
    maxLines: Int = 1,
    topMargin: Dp = 0.dp,
    bottomMargin: Dp = 20.dp,
    onLeftArrowPress: (() -> Unit)? = null,
    onClosePress: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = mainVerticalPadding,
                top = topMargin,
                end = mainVerticalPadding,
                bottom = bottomMargin
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (onLeftArrowPress != null) {
            LeftArrowButton(onClick = onLeftArrowPress)
            Spacer(modifier = Modifier.width(10.dp))
        }
        // The weight(1f) makes the column take only the width left over after the arrow, its
        // spacer and the close button. Without it, fillMaxWidth would use the whole row and push
        // the close button out of view.
        Column(modifier = Modifier.fillMaxWidth().weight(1f)) {
            Text(
                text = title,
                color = DropInTheme.colors.titleTextColor,
                style = DropInTheme.textStyles.title3(DropInTextStyles.Weight.Bold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(6.dp))
            // A null subtitle is shown as an empty Text, so this line and the spacers around it
            // still take up vertical space.
            Text(
                text = subTitle ?: "",
                color = DropInTheme.colors.subTitleTextColor,
                style = DropInTheme.textStyles.footnote(DropInTextStyles.Weight.Regular),
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(6.dp))
            // Opening state and distance row
            OpenAndDistanceRow(openState = isOpen, distance = distance)
        }
        if (onClosePress != null) {
            CancelButton(onClosePress)
        }
    }
}

@Composable
fun OpenAndDistanceRow(openState: Boolean?, distance: Int?) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // When openState is null, both the status text and its 8dp spacer are left out. A value of
        // true picks the open string and colour, and false picks the close ones.
        openState?.let {
            Text(
                text = if (openState) stringResource(id = R.string.open) else stringResource(id = R.string.close),
                color = if (openState) DropInTheme.colors.openColor else DropInTheme.colors.closeColor,
                lineHeight = 23.sp,
                style = DropInTheme.textStyles.footnote(DropInTextStyles.Weight.Bold)
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        // If both values are null the row stays empty, but the 6dp spacer above it is still drawn.
        distance?.let {
            Icon(
                painter = painterResource(id = R.drawable.icon_right_direction),
                contentDescription = "",
                tint = DropInTheme.colors.commonTextColor
            )
            // The distance is shown as a plain integer with "m" appended, so 250 becomes "250m".
            Text(
                text = distance.toString() + "m",
                color = DropInTheme.colors.commonTextColor,
                style = DropInTheme.textStyles.footnote(DropInTextStyles.Weight.Regular)
            )
        }
    }
}
