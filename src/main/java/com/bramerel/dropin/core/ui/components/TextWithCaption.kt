/*
 * Shows a caption and a value inside a fixed-height, search-bar-shaped field that cannot be edited
 * and acts as a tap target. Focus is tracked in local state that picks the border colour, and
 * gaining focus calls the caller's onClick. The soft keyboard is hidden on every focus change.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp

import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme

@OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
fun TextWithCaption(
    modifier: Modifier = Modifier,
    text: String,
    caption: String,
    onClick: () -> Unit = { },
) {

    // Remembered so the focus flag survives recomposition; the border colour is chosen from it on
    // each recomposition.
    var isFocused by remember { mutableStateOf(false) }
    // Nullable when no keyboard controller is available, hence the null check before hide().
    val softKeyboard = LocalSoftwareKeyboardController.current


    // The caller's modifier comes first, then the height is fixed at 48.dp. Surface clips to
    // searchBarShape, the same shape the border draws, so background and outline match.
    Surface(
        modifier = modifier
            .height(48.dp),
        shape = DropInTheme.shapes.searchBarShape,
    ) {

        // Read-only field: gaining focus triggers onClick and keeps the keyboard hidden.
        BasicTextField(
            value = text,
            onValueChange = {},
            modifier = Modifier
                .focusGroup()
                .background(DropInTheme.colors.inputBgColor)
                .border(
                    1.dp, if (isFocused) DropInTheme.colors.inputBorderFocusColor
                    else DropInTheme.colors.inputBorderColor,
                    DropInTheme.shapes.searchBarShape
                )
                .onFocusChanged {
                    isFocused = it.isFocused
                    // Fires only when the callback reports focus gained. A further tap while the
                    // field is already focused does not change focus, so it does not call onClick
                    // again.
                    if (isFocused) onClick()

                    // Runs on both gain and loss of focus, so a read-only field never leaves the
                    // keyboard open.
                    if (softKeyboard != null) {
                        softKeyboard.hide()
                    }
                },
            enabled = true,
            readOnly = true,
            textStyle = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Regular),
            singleLine = true,
            cursorBrush = SolidColor(Color.Transparent),
            decorationBox = { innerTextField ->
                Row(modifier = Modifier.padding(8.dp, 0.dp), verticalAlignment = Alignment.CenterVertically) {
                    // With the 8.dp row padding, the caption starts 8 + 6 = 14.dp from the left
                    // edge, and the value starts 5.dp after the caption.
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = caption,
                        color = DropInTheme.colors.placeHolderColor,
                        style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Regular)
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    // Weight gives the value whatever width the padding, spacers and caption
                    // leave.
                    Box(modifier = Modifier.weight(1f)) {
                        innerTextField()
                    }
                }
            },
        )
    }
}
