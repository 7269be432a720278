/*
 * Shows text clipped to a few lines, with an underlined expand link below it on the right that
 * toggles between the clipped and the full text. The link appears only after the first layout
 * reports that the text overflows. The column animates its height whenever the line limit changes.
 * A private link composable and a preview support the main composable.
 */
package com.bramerel.barrierfree.page.ui.common

import androidx.annotation.IntRange
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bramerel.barrierfree.R

@Composable
fun ExpandableText(
    modifier: Modifier = Modifier,
    text: String,
    @IntRange(from = 1) showMaxLine: Int = 3,
    style: TextStyle? = null,
) {
    // True shows every line; the link flips it, so one tap expands and the next tap collapses
    // again.
    var showTask by remember { mutableStateOf(false) }
    // Once set to true this is never cleared, so the link stays after expanding, when the full
    // text no longer overflows and could not switch it on again.
    var showExpandButton by remember { mutableStateOf(false) }

    // A null style falls back to the theme's body2, and the same style is passed to the link so
    // both share size and font.
    val textStyle = style ?: MaterialTheme.typography.body2
    Column(modifier = modifier.animateContentSize(), horizontalAlignment = Alignment.End) {
        Text(
            text = text,
            style = textStyle,
            maxLines = if (showTask) Int.MAX_VALUE else showMaxLine,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = {
                if (!showExpandButton) showExpandButton = it.hasVisualOverflow
            })

        if (showExpandButton) {
            ExpandButton(modifier = Modifier.padding(top = 8.dp), textStyle = textStyle) {
                showTask = !showTask
            }
        }
    }
}

@Composable
private fun ExpandButton(
    modifier: Modifier = Modifier,
    textStyle: TextStyle = MaterialTheme.typography.body2,
    action: () -> Unit,
) {
    // The link copies the text style but forces the theme's primary color and an underline; the
    // whole label is the click target.
    Text(
        modifier = modifier.clickable { action() },
        text = stringResource(R.string.expand),
        style = textStyle.copy(
            color = MaterialTheme.colors.primary,
            textDecoration = TextDecoration.Underline))
}


@Preview
@Composable
private fun ExpandableTextPreview() {
    Scaffold(topBar = {
        TopAppBar(title = {
            Text(
                text = "Expandable TextView",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        })
    }) {
        // The Scaffold content padding is applied first, so the black 200 dp box sits below the
        // top bar.
        ExpandableText(
            modifier = Modifier
                .padding(it)
                .background(Color.Black)
                .width(200.dp),
            text = "Expandable TextView",
            style = MaterialTheme.typography.body2.copy(color = Color.White, lineHeight = 3.sp)
        )
    }
}
