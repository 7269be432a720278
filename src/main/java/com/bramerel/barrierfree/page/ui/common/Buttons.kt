/*
 * Draws a full-width text button with 28dp side margins. One enable flag sets both whether it
 * reacts to taps and its background colour. Centred, button-style text sits on top.
 */
package com.bramerel.barrierfree.page.ui.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * 底部的按钮
 * @param text 文字
 * @param modifier modifier
 * @param isEnable 按钮是否生效
 * @param onClick 按钮点击回调
 */
@Composable
fun BottomTextButton(
    text: String = "",
    modifier: Modifier = Modifier,
    isEnable: Boolean = true,
    onClick: () -> Unit,
) {
    // With isEnable false the button ignores taps and its background switches from secondary to
    // secondaryVariant, while the label keeps the onSecondary colour in both states.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 28.dp),
        enabled = isEnable,
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = if (isEnable) MaterialTheme.colors.secondary else MaterialTheme.colors.secondaryVariant
        ),
        contentPadding = PaddingValues(
            start = 24.dp, end = 24.dp, top = 16.dp, bottom = 16.dp
        )
    ) {
        // TextAlign only centres the text within its own width; the caller's modifier is applied
        // to the button, not to this Text.
        Text(
            text = text,
            style = MaterialTheme.typography.button.copy(
                color = MaterialTheme.colors.onSecondary
            ),
            textAlign = TextAlign.Center
        )
    }
}
