/*
 * Shows the current title from a shared state, centred on one line in the top bar.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.page.ui.common.SingleLineText

@Composable
internal fun BrowseRestroomsTopBarContent(showTitleState: MutableState<String>) {
    // The box is fixed at 200dp wide, so the title is centred within that width whatever the bar's
    // size.
    Box(modifier = Modifier.width(200.dp), contentAlignment = Alignment.Center) {
        // Reading showTitleState.value here makes this composable recompose when a new title is
        // set. The text colour comes from colors.background rather than a text colour, and
        // PageTitleSemantics is attached to the text node.
        SingleLineText(
            text = showTitleState.value,
            style = MaterialTheme.typography.h2.copy(color = MaterialTheme.colors.background),
            textAlign = TextAlign.Center,
            modifier = Modifier.semantics(properties = PageTitleSemantics)
        )
    }
}
