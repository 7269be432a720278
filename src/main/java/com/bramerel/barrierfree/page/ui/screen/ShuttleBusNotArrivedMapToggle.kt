/*
 * Layers the outdoor map and the regular content in one full-size Box. isLoadMapView is never
 * cleared here, so once the map is loaded it stays composed. Closing the map, through its close
 * button or its index 2 entry, only clears isShowMapView, which brings the content back.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun ShuttleBusNotArrivedScreenContent(
    mapViewState: MapViewState,
    isShowMapView: MutableState<Boolean>,
    isLoadMapView: MutableState<Boolean>,
    bottomBarSelectIndex: (Int) -> Unit,
    content: @Composable () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {

        if (isLoadMapView.value) {
            ShuttleBusAndNavigationOurdoorMapView(
                mapViewState = mapViewState,
                onCloseClick = {
                    isShowMapView.value = false
                },
                bottomBarSelectIndex = { index ->
                    // the map entry closes the map view, the other entries are passed on
                    if (index == 2) {
                        isShowMapView.value = false
                    } else {
                        bottomBarSelectIndex(index)
                    }
                }
            )
        }


        // The content is drawn after the map, so it sits on top of the still-composed map whenever
        // the map is hidden.
        if (!isShowMapView.value) {
            content()
        }
    }
}
