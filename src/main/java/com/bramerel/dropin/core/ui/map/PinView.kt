/*
 * Shows a map pin image, green while isChangingFrom is true and red otherwise, placed and sized by
 * the caller's modifier.
 */
package com.bramerel.dropin.core.ui.map

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.bramerel.dropin.R

@Composable
fun PinView(
    modifier: Modifier = Modifier,
    isChangingFrom: Boolean = false
) {

    Image(
        painter = painterResource(id = if (isChangingFrom) R.drawable.icon_green_pin else R.drawable.icon_red_pin),
        contentDescription = "",
        modifier = modifier
    )
}
