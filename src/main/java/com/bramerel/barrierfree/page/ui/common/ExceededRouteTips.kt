package com.bramerel.barrierfree.page.ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.utils.speakAccessibilityOff

/**
 * Shows the can_not_navi string through CommonTips in the theme's error color, and also passes the
 * same text to speakAccessibilityOff.
 */
@Composable
fun ExceededRouteTips(focusRequester: FocusRequester = FocusRequester()) {
    // Read here because LocalContext is only readable during composition, not inside the effect's
    // coroutine.
    val context = LocalContext.current
    val tips = stringResource(R.string.can_not_navi)
    CommonTips(
        focusRequester,
        tips,
        MaterialTheme.colors.error
    )
    // Keyed on Unit, so the text is passed to speakAccessibilityOff once on entering composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        speakAccessibilityOff(tips, context)
    }
}
