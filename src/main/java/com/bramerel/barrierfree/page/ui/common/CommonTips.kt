/*
 * Renders a full-width coloured banner with centred caption text that plays a sound and takes
 * focus when it first appears. Because the caller's FocusRequester is attached to the Surface, the
 * caller can move focus back to the tip later.
 */
package com.bramerel.barrierfree.page.ui.common

import android.annotation.SuppressLint
import androidx.compose.foundation.focusable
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.page.ui.theme.onSucceed
import com.bramerel.barrierfree.page.ui.theme.succeed
import com.bramerel.barrierfree.page.utils.SoundPoolUtils

@Composable
fun CommonTips(
    @SuppressLint("ModifierParameter") focusRequester: FocusRequester = FocusRequester(),
    text: String,
    color: Color,
    @SuppressLint("ModifierParameter") soundId: Int = SoundPoolUtils.soundWarningId
) {
    // 显示时播放提示音并让提示获得焦点
    LaunchedEffect(Unit) {
        // Both channel volumes are at full, with priority 0, no looping and normal playback rate.
        SoundPoolUtils.soundPool.play(soundId, 1f, 1f, 0, 0, 1f)
        // Effects run after the composition is applied, so the Surface below already carries this
        // requester's modifier when focus is asked for.
        focusRequester.requestFocus()
    }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .focusable(),
        color = color,
    ) {
        // Any background other than the theme succeed colour, such as the error colour passed by
        // CctvTips, gets onError text.
        Text(
            text = text,
            style = MaterialTheme.typography.caption.copy(
                color = if (color == MaterialTheme.colors.succeed) MaterialTheme.colors.onSucceed else MaterialTheme.colors.onError,
                textAlign = TextAlign.Center
            ),
            modifier = Modifier
                .padding(vertical = 12.dp)
        )
    }
}
