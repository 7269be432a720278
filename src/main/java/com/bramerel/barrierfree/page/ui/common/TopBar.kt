package com.bramerel.barrierfree.page.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.theme.hint

/**
 * When isTextClick is true, the field is disabled, and the clear icon and the Cancel button
 * appear.
 */
@Composable
fun TopBar(isTextClick: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit, onCancel: () -> Unit) {
    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp, horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.mxs_icon_header_logo),
            contentDescription = stringResource(R.string.icon),
            modifier = Modifier.size(24.dp)
        )
        // The value is always "" and input is ignored, so this field only ever shows its
        // placeholder. weight(1f) gives it the width left after the logo and Cancel, but never
        // less than 64 dp.
        OutlinedTextField(
            value = "",
            onValueChange = {},
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .height(42.dp)
                .widthIn(min = 64.dp)
                .weight(1f),
            enabled = !isTextClick,
            textStyle = MaterialTheme.typography.body1.copy(Color.Black.copy(alpha = 0.50f)),
            shape = RoundedCornerShape(21.dp),
            placeholder = {
                Text(
                    text = stringResource(R.string.type_to_search),
                    style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.hint)
                )
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = Color.Black.copy(alpha = 0.50f),
                disabledTextColor = Color.Black.copy(alpha = 0.50f),
                backgroundColor = MaterialTheme.colors.primary,
                focusedBorderColor = Color.Transparent,
                unfocusedBorderColor = Color.Transparent,
                disabledBorderColor = MaterialTheme.colors.primary,
                disabledPlaceholderColor = Color.Black.copy(alpha = 0.50f),
            ),
            trailingIcon = {
                if (isTextClick) {
                    // The clear icon runs onClick, not onCancel.
                    IconButton(onClick = onClick) {
                        Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                    }
                }
            },
        )
        // Cancel takes space only in the isTextClick state, and the weighted field shrinks to make
        // room.
        if (isTextClick) {
            TextButton(onClick = onCancel) {
                Text(
                    text = stringResource(id = R.string.cancel),
                    style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.primary),
                )
            }
        }
    }
}
