/*
 * Shows the re-routing result tip: success text on the succeed colour when isEnable is true,
 * failure text on the surface colour otherwise, and passes that same text to
 * speakAccessibilityOff.
 */
package com.bramerel.barrierfree.page.ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.theme.succeed
import com.bramerel.barrierfree.page.utils.speakAccessibilityOff

@Composable
fun ReRoutingTips(
    isEnable: Boolean = false,
    focusRequester: FocusRequester = FocusRequester(),
) {
    val context = LocalContext.current
    val message = stringResource(if (isEnable) R.string.re_routing_successful else R.string.re_routing_failed)
    CommonTips(focusRequester, message, if(isEnable)MaterialTheme.colors.succeed else MaterialTheme.colors.surface)
    // Keyed on Unit, so it runs once when the tip enters composition; a later isEnable change
    // redraws the tip without speaking again.
    LaunchedEffect(Unit) {
        speakAccessibilityOff(message, context)
    }
}
