/*
 * Builds the top bar's back button so that a tap first clears a raised error flag. Only when no
 * error is set does the tap leave through back.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon

@Composable
internal fun BrowseRestroomsNavIcon(
    isErrorState: MutableState<Boolean>,
    back: () -> Unit,
    focusRequester: FocusRequester
) {
    // The action is rebuilt when either the state holder or back changes, so it never calls an
    // outdated back lambda.
    val backAction = remember(key1 = isErrorState, key2 = back) {
        {
            // With an error showing, the first tap sets the flag to false and the second tap calls
            // back.
            if (isErrorState.value) {
                isErrorState.value = false
            } else {
                back.invoke()
            }
        }
    }
    TopBarBackIcon(onNavigationBack = backAction, focusRequester = focusRequester)
}
