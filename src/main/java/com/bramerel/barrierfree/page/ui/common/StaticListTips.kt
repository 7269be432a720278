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

/**
 * The tip over the static instruction list: navigation is not available (showIcon false), or it
 * is again (showIcon true).
 */
@Composable
fun StaticListTips(
    showIcon: Boolean,
    focusRequester: FocusRequester = FocusRequester()
) {
    val context = LocalContext.current
    val text = stringResource(if (showIcon) R.string.re_navi_completed else R.string.navigation_not_available)
    CommonTips(focusRequester, text, if (showIcon) MaterialTheme.colors.succeed else MaterialTheme.colors.error)
    LaunchedEffect(Unit) {
        speakAccessibilityOff(text, context)
    }
}
