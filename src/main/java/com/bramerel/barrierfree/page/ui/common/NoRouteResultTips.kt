/*
 * Offers two no-route notices, told apart by parameter type. The Modifier version shows a centered
 * caption from route_disable. The FocusRequester version shows no_route_result and pulls focus to
 * itself when first composed, so a screen reader moves straight to it.
 */
package com.bramerel.barrierfree.page.ui.common

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.sp

@Composable
fun NoRouteResultTips(modifier: Modifier = Modifier) {
    // Callers supply size and placement through the modifier; the text adds only vertical padding.
    Surface(modifier = modifier) {
        Text(
            text = stringResource(R.string.route_disable),
            modifier = Modifier.padding(vertical = 12.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.onBackground),
        )
    }
}

@Composable
fun NoRouteResultTips(focusRequester: FocusRequester = FocusRequester()) {
    // Runs once per entry into composition; effects start after composition, when the requester is
    // already attached to the Surface below.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .focusGroup(),
        color = MaterialTheme.colors.surface
    ) {
        Text(
            text = stringResource(id = R.string.no_route_result),
            fontSize = 14.sp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        )
    }
}
