package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Place
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.BackButtonHandler
import com.bramerel.barrierfree.page.viewmodel.BrowseViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BrowseNearbyLandmarksScreen(
    mainActivityViewModel: MainActivityViewModel,
    title: String,
    back: () -> Unit,
    toCategory: (IndoorBuildingInfo) -> Unit,
    toPoiDetail: (PoiItem) -> Unit,
    bottomBarSelectIndex: (Int) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The ViewModel is scoped to the current store owner. checkNotNull throws
    // IllegalStateException with this message when no owner is provided.
    val browseViewModel: BrowseViewModel = viewModel(
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        },
    )
    // A snapshot list, so adding or removing items recomposes the LazyColumn without replacing the
    // list.
    val poiItemsList = remember {
        mutableStateListOf<PoiItem>()
    }
    var isLoading by remember { mutableStateOf(false) }
    var isError by remember {
        mutableStateOf(false)
    }
    var showTitle by remember {
        mutableStateOf(title)
    }
    val indoorLocation by mainActivityViewModel.mainActivityState.indoorLocation
    val indoorBuildingInfo by mainActivityViewModel.mainActivityState.indoorBuildingInfo
    // The remember is keyed on indoorLocation, so a new location builds a fresh derived state with
    // the current context.
    val isMTRVenueRange by
        remember(indoorLocation) {
            derivedStateOf {
                Configs.isVenueRange(
                    indoorLocation,
                    context,
                )
            }
        }
    // the factory is remembered, a new requester is taken from it on every composition
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current
    var isShowMapView by remember { mutableStateOf(false) }
    var isLoadMapView by remember { mutableStateOf(false) }

    // 延迟加载 mapview
    Box(Modifier.fillMaxSize()) {
        // The map is first composed on the first tap of the bottom button. This code never sets
        // isLoadMapView back to false, so after that the map stays composed and keeps its state
        // between openings.
        AnimatedVisibility(
            visible = isLoadMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None,
        ) {
            Column(
                Modifier
                    .fillMaxSize()
                    .alpha(if (isShowMapView) 1.0f else 0.0f),
            ) {
                // Both callbacks close the map. The second one first passes the selected
                // bottom-bar index up, then closes it.
                Mapview(
                    mainActivityViewModel,
                    MapViewMode.HOME,
                    showTitle,
                    null,
                    {
                        isShowMapView = false
                    },
                ) {
                    bottomBarSelectIndex(it)
                    isShowMapView = false
                }
            }
        }
        // The list screen leaves composition while the map is shown. Since it is the later child
        // of the Box, it is drawn over the map when both are present.
        AnimatedVisibility(
            visible = !isShowMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None,
        ) {
            Scaffold(
                // title
                topBar = {
                    TopAppBar(
                        title = {
                            Text(showTitle)
                        },
                        navigationIcon = {
                            IconButton(
                                onClick = {
                                    if (isError) {
                                        // While the error view is up, the toolbar arrow only
                                        // dismisses it and stays on this screen.
                                        isError = false
                                    } else {
                                        back()
                                    }
                                },
                                modifier = Modifier.focusRequester(focusRequester),
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.ArrowBack,
                                    contentDescription = "Localized description",
                                    Modifier.size(24.dp), // 设置大小为24x24
                                )
                            }
                        },
                        modifier = Modifier.height(48.dp),
                    )
                },
                bottomBar = {
                    Button(
                        onClick = {
                            isLoadMapView = true
                            isShowMapView = true
                        },
                        modifier = Modifier
                            .padding(horizontal = 20.dp, vertical = 8.dp)
                            .fillMaxWidth(),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Place,
                            contentDescription = null,
                        )
                    }
                },
            ) { paddingValues ->
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                ) {
                    // Loading takes priority over error, and error over the list, so the list
                    // shows only when both flags are false.
                    if (isLoading) {
                        CircularProgressIndicator(Modifier.align(Alignment.Center))
                    } else if (isError) {
                        Text(
                            text = showTitle,
                            modifier = Modifier.align(Alignment.Center),
                        )
                    } else {
                        LazyColumn(
                            Modifier
                                .fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            contentPadding = PaddingValues(vertical = 8.dp),
                        ) {
                            items(poiItemsList) { poiItem ->
                                Text(
                                    text = poiItem.toString(),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable { toPoiDetail(poiItem) }
                                        .padding(horizontal = 20.dp, vertical = 8.dp),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Back closes things in order: the map first, then the error view, and only then leaves the
    // screen.
    BackButtonHandler {
        if (isShowMapView) {
            isShowMapView = false
        } else {
            if (isError) {
                isError = false
                // Leaving the error view through the system back also puts the original title
                // back.
                showTitle = title
            } else {
                back()
            }
        }
    }

    // reset focus when the screen opens
    LaunchedEffect(Unit) {
        // Runs once, after the first composition, so it uses the requester from that pass. That
        // requester is the one attached to the back button, because the list is visible at start.
        // Forcing the clear first means the back button takes focus even if something else already
        // holds it.
        focusManager.clearFocus(true)
        focusRequester.requestFocus()
    }
}
