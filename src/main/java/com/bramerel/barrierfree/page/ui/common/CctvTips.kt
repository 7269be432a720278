/*
 * Shows the cctv_tips_error string as an error-coloured tip through CommonTips, and passes the
 * same string with the current context to speakAccessibilityOff once when the tip appears.
 */
package com.bramerel.barrierfree.page.ui.common

import android.annotation.SuppressLint
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.utils.speakAccessibilityOff

@Composable
fun CctvTips(
    @SuppressLint("ModifierParameter") focusRequester: FocusRequester = FocusRequester()
) {
    val context = LocalContext.current
    val text = stringResource(R.string.cctv_tips_error)
    CommonTips(
        focusRequester = focusRequester,
        text = text,
        color = MaterialTheme.colors.error
    )
    // Keyed on Unit, so this runs once each time the tip enters the composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        speakAccessibilityOff(text = text, context)
    }
}
