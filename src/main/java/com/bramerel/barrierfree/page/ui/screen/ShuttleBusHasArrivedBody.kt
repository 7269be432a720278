/*
 * Draws the main area of a shuttle-arrival screen: a heading, a message, and a bottom button that
 * switches the message between a CCTV report and a prompt. The isShowInfo state is shared by the
 * message and the button. When it is false, a press launches a coroutine that calls
 * cctvViewModel.getCCTVInfo(context) and only then sets the flag to true. When it is true, a press
 * just sets it back to false. isObstacles and people are only read while the report is shown, and
 * this function never writes them.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.common.BottomTextButton
import com.bramerel.barrierfree.page.viewmodel.CCTVViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
@OptIn(ExperimentalFoundationApi::class)
internal fun ShuttleBusHasArrivedContent(
    innerPadding: PaddingValues,
    focusRequester:FocusRequester,
    isShowInfo: MutableState<Boolean>,
    isObstacles: State<Boolean>,
    people: State<Int>,
    scope: CoroutineScope,
    cctvViewModel: CCTVViewModel,
    context: Context,
) {
    Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
        // Passing true to semantics merges the children into one accessibility node, so the
        // heading and message are announced together. The focusRequester lets the caller move
        // focus onto this group.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp, start = 28.dp, end = 28.dp)
                .semantics(true, EmptySemanticsBlock)
                .focusRequester(focusRequester)
                .focusGroup()
        ) {
            Text(
                text = stringResource(id = R.string.shuttle_bus_has_arrived_1),
                style = MaterialTheme.typography.headlineLarge.copy(color = MaterialTheme.colorScheme.onBackground),
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .semantics(properties = EmptySemanticsBlock)
            )
            Text(
                text = if (isShowInfo.value) {
                    // The format arguments fill the string's placeholders in order. For example,
                    // isObstacles false and people 3 pass "is no" and then 3.
                    stringResource(
                        id = R.string.shuttle_bus_has_arrived_2,
                        if (isObstacles.value) "is" else "is no",
                        people.value
                    )
                } else {
                    stringResource(id = R.string.shuttle_bus_has_arrived_5)
                },
                style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground),
                modifier = Modifier
                    .padding(bottom = 12.dp)
            )
        }
        // The weighted spacer takes all leftover height, which pushes the button to the bottom of
        // the screen.
        Spacer(modifier = Modifier.weight(1f))
        BottomTextButton(
            text = stringResource(
                id = if (isShowInfo.value) {
                    R.string.shuttle_bus_has_arrived_3
                } else {
                    R.string.shuttle_bus_has_arrived_4
                }
            ),
            modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
        ) {
            scope.launch {
                if (!isShowInfo.value) {
                    cctvViewModel.getCCTVInfo(context)
                    isShowInfo.value = true
                } else {
                    isShowInfo.value = false
                }

            }
        }
    }
}
