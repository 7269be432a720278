package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Place
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.BackButtonHandler
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

@Composable
fun BrowseRestroomsScreen(
    mainActivityViewModel: MainActivityViewModel,
    title: String,
    back: () -> Unit,
    toPoiDetail: (PoiItem) -> Unit,
    bottomBarSelectIndex: (Int) -> Unit,
) {
    val context = LocalContext.current
    // Separate from isLoadMapView: this flag toggles only which layer is visible, so hiding the
    // map keeps its state.
    val isShowMapView = remember { mutableStateOf(false) }
    val isError = remember { mutableStateOf(false) }
    // Held as state so the title can be changed and later put back to title when the error is
    // cleared.
    val showTitle = remember { mutableStateOf(title) }
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current
    val isLoading = remember { mutableStateOf(false) }
    // Set to true only by the Place item and never reset here. Mapview is therefore not composed
    // until the map is first opened, and stays composed after that.
    val isLoadMapView = remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize()) {
        AnimatedVisibility(
            visible = isLoadMapView.value,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            // The map stays composed once loaded and is only hidden while the list is shown.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (isShowMapView.value) 1F else 0F)
            ) {
                Mapview(
                    mainActivityViewModel,
                    MapViewMode.HOME,
                    showTitle.value,
                    null,
                    {
                        isShowMapView.value = false
                    },
                    { index ->
                        isShowMapView.value = false
                        // The map is hidden before the index is forwarded, so the list layer is
                        // showing again whatever the callback does.
                        bottomBarSelectIndex(index)
                    }
                )
            }
        }
        // The list is removed from composition while the map shows, so its focus target goes away
        // too.
        AnimatedVisibility(
            visible = !isShowMapView.value,
            enter = EnterTransition.None,
            exit = ExitTransition.None,
        ) {
            Scaffold(
                topBar = {
                    TopAppBar(
                        backgroundColor = Color.Transparent,
                        contentColor = Color.Transparent,
                    ) {
                        Spacer(modifier = Modifier.width(10.dp))
                        Row(
                            Modifier
                                .weight(1F)
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                modifier = Modifier
                                    .padding(end = Dp(10F))
                                    .weight(1F),
                                text = showTitle.value,
                                color = Color.Black,
                                maxLines = 1,
                                style = TextStyle(
                                    fontSize = 14.sp,
                                    lineHeight = 12.sp,
                                ),
                            )

                            // While isError is set, the first press only clears it and keeps the
                            // screen open. Unlike system back, this does not restore showTitle.
                            IconButton(
                                onClick = {
                                    if (isError.value) {
                                        isError.value = false
                                    } else {
                                        back()
                                    }
                                },
                                modifier = Modifier
                                    .focusRequester(focusRequester)
                                    .wrapContentSize(Alignment.Center)
                                    .size(size = 32.dp)

                            ) {
                                Icon(
                                    painter = painterResource(id = com.bramerel.map.mapxusmap.R.drawable.map_back_black),
                                    contentDescription = "",
                                    tint = Color.Black
                                )
                            }
                        }
                    }
                },
                bottomBar = {
                    BottomNavigation {
                        // Never shown as selected. It only forwards index 0.
                        BottomNavigationItem(
                            selected = false,
                            onClick = { bottomBarSelectIndex(0) },
                            icon = { Icon(Icons.Default.Home, contentDescription = null) },
                        )
                        // isLoadMapView is set before isShowMapView, so the map is composed by the
                        // time it is made visible.
                        BottomNavigationItem(
                            selected = isShowMapView.value,
                            onClick = {
                                isLoadMapView.value = true
                                isShowMapView.value = true
                            },
                            icon = { Icon(Icons.Default.Place, contentDescription = null) },
                        )
                    }
                },
            ) { paddingValues ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                ) {
                    if (isLoading.value) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                }
            }
        }
    }
    // System back unwinds one layer per press in this order: hide the map, then clear the error
    // and restore the title passed in, and only then leave the screen. Reordering the branches
    // would skip a layer.
    BackButtonHandler {
        when {
            isShowMapView.value -> {
                isShowMapView.value = false
            }

            isError.value -> {
                isError.value = false
                showTitle.value = title
            }

            else -> {
                back()
            }
        }
    }

    // Runs once, on first composition. The list is visible then because isShowMapView starts
    // false, so the back button holding focusRequester is composed. Focus is cleared with force
    // first, then moved to that button.
    LaunchedEffect(key1 = Unit) {
        focusManager.clearFocus(force = true)
        focusRequester.requestFocus()
    }
}
