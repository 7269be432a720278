/*
 * Supplies the search top bars and the network notices shown under them. TopBar is a placeholder
 * row whose text field never holds text and is enabled only while isTextClick is false; clear and
 * cancel controls appear while it is true. TopBarSearch is a live field bound to a caller-owned
 * MutableState; it takes focus on entry and is followed by TopBarInternetState. That composable
 * watches the connection status from a composition local and shows at most one of three notices,
 * all sharing one focus requester. Two back-arrow buttons differ in tint and in focus handling.
 */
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
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.sp
import com.bramerel.barrierfree.page.LocalConnectionStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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
        // The value is fixed to "" and onValueChange ignores input, so typed text never shows and
        // only the placeholder appears.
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
                    // Composed only while isTextClick is true, the same flag that disables the
                    // field, and it forwards taps to onClick.
                    IconButton(onClick = onClick) {
                        Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                    }
                }
            },
        )
        // The cancel button appears together with the clear icon and calls onCancel.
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

/**
 * 共用搜索页面
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TopBarSearch(
    textValue: MutableState<String>,
    clearListener: () -> Unit,
    searchListener: (String) -> Unit,
    cancelListener: () -> Unit
) {
    // Remembered so the same requester survives recomposition; the effect at the end of the column
    // asks it for focus.
    val focusRequester = remember {
        FocusRequester()
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    Column {
        Row(
            modifier = Modifier
                .background(MaterialTheme.colors.primary, RectangleShape)
                .padding(top = 16.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The caller owns textValue, so it sees each keystroke and can reset the text; the
            // keyboard shows a search key whose action passes the current text to searchListener.
            TextField(
                value = textValue.value,
                onValueChange = {
                    textValue.value = it
                },
                modifier = Modifier
                    .padding(start = 28.dp, end = 8.dp)
                    .weight(1f)
                    .focusRequester(focusRequester),
                textStyle = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.onSurface
                ),
                shape = RoundedCornerShape(16.dp),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        searchListener(textValue.value)
                    }
                ),
                placeholder = {
                    Text(
                        text = stringResource(id = R.string.common_top_search_hint),
                        fontSize = 16.sp
                    )
                },
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = MaterialTheme.colors.surface,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                ),
                trailingIcon = {
                    if (textValue.value.isNotBlank()) {
                        // The text is cleared before clearListener runs, so the listener already
                        // sees an empty value; the icon is hidden while the text is blank or only
                        // whitespace.
                        IconButton(onClick = {
                            textValue.value = ""
                            clearListener()
                        }) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_clear),
                                contentDescription = null
                            )
                        }
                    }
                },
                maxLines = 1
            )
            TextButton(
                onClick = {
                    cancelListener()
                },
                modifier = Modifier
                    .padding(end = 4.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.common_top_search_cancel),
                    color = MaterialTheme.colors.onPrimary,
                    fontSize = 16.sp
                )
            }
        }
        // Network notices sit under the bar; no no-result notice is requested here, so the default
        // false applies.
        TopBarInternetState()
        // Effects run after composition, when the requester is attached to the field, so the field
        // gains focus once when the search bar appears.
        LaunchedEffect(key1 = Unit, block = {
            focusRequester.requestFocus()
        })
    }
}

/**
 * 共用互联网提示
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TopBarInternetState(
    isShowNoResult: Boolean = false
) {
    // Read as true until the LiveData delivers a value.
    val connection = LocalConnectionStatus.current.observeAsState(initial = true).value
    // Records that the offline notice was shown, so a later reconnect shows the reconnected
    // notice.
    var isShow by remember {
        mutableStateOf(false)
    }
    // Only the first requester from createRefs is kept. Every notice below gets it, and at most
    // one notice is composed at a time because their conditions exclude each other.
    val (focusRequester) = remember {
        FocusRequester.createRefs()
    }
    // Becomes true only after 3 seconds offline.
    var disconnect by remember {
        mutableStateOf(false)
    }
    // Keyed on connection, so a reconnect within 3 seconds restarts the effect and cancels the
    // pending launch before it sets disconnect. Example: offline at 0 s gives the notice at 3 s;
    // offline at 0 s and back at 2 s gives no notice.
    LaunchedEffect(key1 = connection, block = {
        if (connection) {
            disconnect = false
        } else {
            // The 3000 ms wait runs in the effect's scope, so the tip is delayed rather than
            // shown on the first offline value.
            launch {
                delay(3000)
                disconnect = true
            }
        }
    })
    // Shown when offline and the 3 seconds have passed.
    if (!connection && disconnect && !connection) {
        NoInternetTip(focusRequester)
        isShow = true
    }
    // The inner effect enters composition only with this branch, so its 5 second timer starts at
    // reconnect; if the connection drops first, the effect is cancelled and isShow stays true.
    // Example: back online at 10 s shows the reconnected notice until 15 s.
    if (connection && isShow) {
        LaunchedEffect(key1 = Unit, block = {
            delay(5000)
            isShow = false
        })
        ReconnectedInternetTips(focusRequester, isShow)
    }
    // Shown only when the caller asks, the device is online and no reconnected notice is showing.
    if (isShowNoResult && !isShow && connection) {
        NoRouteResultTips(focusRequester)
    }
}

/**
 * The back arrow of the top bars; a screen moves focus to it through focusRequester.
 */
@Composable
fun TopBarBackIcon(
    modifier: Modifier = Modifier,
    tint: Color = MaterialTheme.colors.onPrimary,
    onNavigationBack: () -> Unit,
    focusRequester: FocusRequester = FocusRequester()
) {
    // With the default argument a new requester is made on each call, so a screen that moves focus
    // here must pass its own.
    IconButton(onClick = onNavigationBack, modifier = modifier.focusRequester(focusRequester)) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back),
            tint = tint
        )
    }
}

/**
 * The back arrow on a screen whose focus goes elsewhere (no focus requester), on the background.
 */
@Composable
fun TopBarBackIconNotFocus(back: () -> Unit) {
    // Same icon and spoken label as TopBarBackIcon, but tinted with onBackground.
    IconButton(onClick = back) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back),
            tint = MaterialTheme.colors.onBackground
        )
    }
}
