/*
 * Shows the reconnected-internet tip in the succeed colour with the recover sound id, only while
 * isShow is true, and passes the tip text to speakAccessibilityOff.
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
import com.bramerel.barrierfree.page.utils.SoundPoolUtils
import com.bramerel.barrierfree.page.utils.speakAccessibilityOff

@Composable
fun ReconnectedInternetTips(
    focusRequester: FocusRequester = FocusRequester(),
    isShow: Boolean = false,
) {
    val context = LocalContext.current
    if (isShow) {
        CommonTips(focusRequester = focusRequester,
            stringResource(R.string.reconnected_internet_tip),
            MaterialTheme.colors.succeed,
            soundId = SoundPoolUtils.soundRecoverId
        )
    }
    // Sits outside the isShow check and is keyed on Unit, so the text is passed once on first
    // composition even when isShow is false. It is not passed again when isShow changes.
    LaunchedEffect(Unit) {
        speakAccessibilityOff(context.getString(R.string.reconnected_internet_tip), context)
    }
}
