/*
 * Shows a list of shuttle-bus stops that can be switched to a map of the same screen, with both
 * layers stacked in one Box. Remembered local flags decide what is visible: isLoadMapView composes
 * the map layer once it is first asked for, isShowMapView picks map or list, and isLoading and
 * isError pick what the list area shows. The bottom bar's map action toggles the map and marks it
 * loaded, while the map's back action and bottom bar selections hide it again. A back handler
 * unwinds map, then error, then leaves, and a one-time effect moves focus to the title bar.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.ShuttleBusConstant
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.BackButtonHandler
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

/**
 * The title seeds showTitle, which both the map and the top bar display; toPoiDetail receives the
 * tapped stop and bottomBarSelectIndex receives bottom bar selections from either layer.
 */
@Composable
fun BrowseShuttleBusScreen(
    mainActivityViewModel: MainActivityViewModel,
    title: String,
    back: () -> Unit,
    toPoiDetail: (PoiItem) -> Unit,
    bottomBarSelectIndex: (Int) -> Unit
) {
    val context = LocalContext.current
    var isLoading by remember {
        mutableStateOf(false)
    }
    var isError by remember {
        mutableStateOf(false)
    }
    var showTitle by remember {
        mutableStateOf(title)
    }
    // Destructuring the result of createRefs yields its first FocusRequester, which is shared by
    // the top bar and the launch effect below.
    val (focusRequester) = remember {
        FocusRequester.createRefs()
    }
    val focusManager = LocalFocusManager.current
    // The MutableState object itself is kept so it can be handed to HideMapViewAction, while
    // isShowMapView reads and writes the same state by delegation.
    val isShowMapViewState = remember {
        mutableStateOf(false)
    }
    var isShowMapView by isShowMapViewState
    // The shown code only ever sets this to true, so after the first map toggle the map layer
    // stays composed for the life of this screen.
    var isLoadMapView by remember {
        mutableStateOf(false)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Declared first in the Box, so the list layer drawn after it sits on top whenever both
        // are visible.
        AnimatedVisibility(
            visible = isLoadMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            // The map stays composed once loaded and is only hidden while the list is shown
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (isShowMapView) 1.0f else 0.0f)
            ) {
                val mapViewMode = MapViewMode.HOME
                // A bottom bar choice made on the map hides the map before forwarding the index,
                // so the list is what shows if this screen stays in place.
                Mapview(
                    mainActivityViewModel = mainActivityViewModel,
                    mode = mapViewMode,
                    mapViewTitle = showTitle,
                    poiItem = null,
                    back = HideMapViewAction(isShowMapViewState),
                    bottomBarSelectIndex = { index ->
                        isShowMapView = false
                        bottomBarSelectIndex(index)
                    }
                )
            }
        }
        // With ExitTransition.None the list leaves composition as soon as the map is shown and is
        // composed anew when the map is hidden.
        AnimatedVisibility(
            visible = !isShowMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            Scaffold(
                topBar = {
                    if (!isError) {
                        BrowseScreenTopBar(
                            title = showTitle,
                            back = back,
                            focusRequester = focusRequester
                        )
                    } else {
                        // The error title bar does not receive focusRequester.
                        BrowseScreenTopBar(showTitle, back = back)
                    }
                },
                bottomBar = {
                    BrowseBottomBar(
                        mainActivityViewModel = mainActivityViewModel,
                        onShowMap = {
                            isShowMapView = !isShowMapView
                            isLoadMapView = true
                        },
                        onSelectIndex = bottomBarSelectIndex
                    )
                },
                content = { innerPadding ->
                    Box(
                        modifier = Modifier
                            .padding(innerPadding)
                            .fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Loading wins over error, and the stop list is shown only when neither
                        // flag is set.
                        if (isLoading) {
                            CircularProgressIndicator(
                                color = MainActiveColor,
                                strokeCap = StrokeCap.Round,
                                modifier = Modifier.size(30.dp),
                                strokeWidth = 3.dp
                            )
                        } else if (isError) {
                            NoResultText(stringResource(R.string.no_result_nearby))
                        } else {
                            // A tap opens the stop and clears both flags
                            PoiNameList(ShuttleBusConstant.getShuttleBusList(context), Modifier.fillMaxSize()) {
                                toPoiDetail(it)
                                isLoading = false
                                isError = false
                            }
                        }
                    }
                }
            )
        }
    }


    // Each back press undoes one layer, for example map shown and error set takes two presses to
    // clear both, and a third press calls back to leave the screen.
    BackButtonHandler(
        onBack = {
            if (isShowMapView) {
                // 收起地图，返回list
                isShowMapView = false
            } else if (isError) {
                isError = false
                showTitle = title
            } else {
                back()
            }
        }
    )

    // This runs once when the screen enters composition. It clears any existing focus, then
    // focuses the title bar. isError starts false, so the title bar holding the
    // requester is present.
    LaunchedEffect(Unit) {
        focusManager.clearFocus(true)
        focusRequester.requestFocus()
    }

}
