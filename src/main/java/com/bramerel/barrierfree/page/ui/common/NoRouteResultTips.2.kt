package com.bramerel.barrierfree.page.ui.common

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bramerel.barrierfree.R

@Composable
fun NoRouteResultTips(focusRequester: FocusRequester = FocusRequester()) {
    // Runs once, on first composition, after the Surface below has attached the requester, so
    // requestFocus has a target. Recomposition does not request focus again.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // The requester and focusGroup are on the Surface, not the Text, so focus goes to the whole
    // tip.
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
