/*
 * Builds the scaffold for the arrive-soon screen and hands its body to
 * ShuttleBusHasArrivedContent. Every state, the scope, the view model and the context are passed
 * straight through, so the button there fetches CCTV data and toggles the message. The top app bar
 * merges its semantics and carries only a back icon wrapped in BackCallback. The bottom bar shows
 * the CCTV tips when error is non-null, and otherwise the internet-state bar. Unlike the
 * not-arrived body, that bar is called here with no argument. The bottom bar's column takes the
 * surface colour and only as much height as its child.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.semantics.semantics

import com.bramerel.barrierfree.page.data.RequestError
import com.bramerel.barrierfree.page.ui.common.CctvTips
import com.bramerel.barrierfree.page.ui.common.TopBarBackIconNotFocus
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState
import com.bramerel.barrierfree.page.viewmodel.CCTVViewModel

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ShuttleBusArriveSoonScreenBody(
    focusRequester:FocusRequester,
    isShowInfo: MutableState<Boolean>,
    isObstacles: State<Boolean>,
    people: State<Int>,
    scope: CoroutineScope,
    cctvViewModel: CCTVViewModel,
    error: RequestError?,
    back: () -> Unit,
    context: Context
) {
    // The lambda passes the scaffold's inner padding to the content, which then stays clear of
    // both bars.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                modifier = Modifier.semantics(true, EmptySemanticsBlock),
                navigationIcon = {
                    TopBarBackIconNotFocus(BackCallback(back))
                }, colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },

        bottomBar = {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .background(MaterialTheme.colorScheme.surface)
            ) {
                // The error decides which single bar appears at the bottom, mirroring the top-bar
                // choice on the not-arrived screen.
                if (error != null) {
                    CctvTips()
                } else {
                    TopBarInternetState()
                }
            }
        }

    ) { innerPadding ->
        ShuttleBusHasArrivedContent(
            innerPadding = innerPadding,
            focusRequester = focusRequester,
            isShowInfo = isShowInfo,
            isObstacles = isObstacles,
            people = people,
            scope = scope,
            cctvViewModel = cctvViewModel,
            context = context
        )

    }
}
