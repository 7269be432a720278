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

/**
 * The Surface draws the background; padding is only vertical, so horizontal spacing comes from the
 * caller's modifier.
 */
@Composable
fun NoRouteResultTips(modifier: Modifier = Modifier) {
    Surface(modifier = modifier) {
        Text(
            text = stringResource(R.string.route_disable),
            modifier = Modifier.padding(vertical = 12.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.onBackground),
        )
    }
}
