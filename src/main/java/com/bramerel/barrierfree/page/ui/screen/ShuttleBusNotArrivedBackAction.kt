/*
 * Builds the scaffold for the not-arrived screen. The top bar has a back icon, and beneath it sits
 * either the CCTV tips or the internet-state bar. The bottom bar routes selections. Index 2 does
 * not reach the caller: it sets both isLoadMapView and isShowMapView, which
 * ShuttleBusNotArrivedScreenContent reads to compose the map and hide the normal content. Every
 * other index goes to bottomBarSelectIndex. The body slot receives the scaffold's inner padding
 * untouched, so the caller's content must apply it itself.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.bramerel.barrierfree.page.data.RequestError
import com.bramerel.barrierfree.page.ui.common.CctvTips
import com.bramerel.barrierfree.page.ui.common.TopBarBackIconNotFocus
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState

@Composable
@ExperimentalMaterial3Api
internal fun ShuttleBusNotArrivedScreenBody(
    error: RequestError?,
    back: () -> Unit,
    isShowMapView: MutableState<Boolean>,
    isLoadMapView: MutableState<Boolean>,
    bottomBarSelectIndex: (Int) -> Unit,
    content: @Composable (PaddingValues) -> Unit
) {
    Scaffold(
        topBar = {
            Column {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        TopBarBackIconNotFocus { back() }
                    }, colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.background
                    )
                )
                // A non-null request error swaps the internet-state bar for the CCTV tips. The two
                // are never shown together.
                if (error != null) {
                    CctvTips()
                } else {
                    TopBarInternetState(false)
                }
            }
        },
        bottomBar = {
            ShuttleBusNotArrivedScreenBottomBar(
                bottomBarSelectIndex = { index ->
                    // the map entry loads and shows the map view, the other entries are passed on
                    if (index != 2) {
                        bottomBarSelectIndex(index)
                    } else {
                        // Both flags are needed. The load flag makes the map composable, and the
                        // show flag hides the regular content drawn above it.
                        isLoadMapView.value = true
                        isShowMapView.value = true
                    }

                }
            )
        }
    ) {
        content(it)
    }
}
