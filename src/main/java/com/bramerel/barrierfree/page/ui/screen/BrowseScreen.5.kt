package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.BottomAppBar
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.navigation.isOutDoor
import com.bramerel.barrierfree.page.ui.common.BackButtonHandler
import com.bramerel.barrierfree.page.utils.requestFocuseSafe
import com.bramerel.barrierfree.page.viewmodel.BrowseViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BrowseScreen(
    mainActivityViewModel: MainActivityViewModel,
    categoryItem: CategoryItem,
    indoorBuildingInfo: IndoorBuildingInfo,
    back: () -> Unit,
    next: (poiItem: PoiItem) -> Unit,
    bottomBarSelectIndex: (Int) -> Unit
) {
    val indoorLocation = mainActivityViewModel.mainActivityState.indoorLocation
    val venueInfo = mainActivityViewModel.mainActivityState.venueInfo
    val context = LocalContext.current
    val model: BrowseViewModel = viewModel()
    val poiItemsList = model.poiItemsList
    val loading = model.isLoading()
    val error = model.isError()
    // A null building id becomes an empty string. Without a key, this is remembered once, so later
    // changes to indoorBuildingInfo are not picked up.
    val buildingId = remember { indoorBuildingInfo.buildingId ?: "" }
    val (focusRequester, focusLoading) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current
    // While loading or on error, focus moves to the full-screen box. Once results arrive it moves
    // to the back button. Clearing first with force makes the new request take effect even if
    // something else still holds focus.
    LaunchedEffect(loading, error, poiItemsList) {
        if (loading || error) {
            focusManager.clearFocus(true)
            requestFocuseSafe(focusLoading)
        } else if (poiItemsList.isNotEmpty()) {
            focusManager.clearFocus(true)
            requestFocuseSafe(focusRequester)
        }
    }
    // This is keyed only on loading, so the list is pushed to the activity model each time loading
    // flips, not on every list change.
    LaunchedEffect(loading) {
        mainActivityViewModel.setBrowsePoiItemsList(poiItemsList)
    }

    //init search data
    if (poiItemsList.isEmpty() && !model.isLoading() && !model.isError()) {
        // This effect runs once each time the condition above becomes true in composition, so
        // after an error no search is retried until the error state clears.
        LaunchedEffect(Unit) {
            if (indoorLocation.value?.isOutDoor() == true) {
                // Missing coordinates fall back to 0.0 for latitude and longitude.
                model.searchOutDoorPoi(
                    context,
                    context.getString(categoryItem.categoryName),
                    LatLng(indoorLocation.value?.latitude ?: 0.0, indoorLocation.value?.longitude ?: 0.0))
            } else {
                // When the user's location is inside this building, the search is centred on that
                // location within the venue. Otherwise the whole building is searched by category.
                if (
                    indoorLocation.value?.building == buildingId
                ) {
                    // A nearby search starts only once venueInfo is known. If it is null, nothing
                    // is requested here.
                    venueInfo.value?.let { venueInfo ->
                        val keyword = if (categoryItem.categoryName == R.string.nearby_shuttle_bus) context.getString(R.string.shuttle_bus_drop_off_b) else ""
                        model.getPoiNearByInVenue(context, keyword, categoryItem.categoryList, indoorLocation.value, venueInfo)
                    }
                } else {
                    model.getPoiInBuilding(
                        categoryList = categoryItem.categoryList,
                        buildingId = buildingId,
                        indoorBuildingInfo = indoorBuildingInfo
                    )
                }
            }
        }
    }
    var showMapView by remember { mutableStateOf(false) }
    // This never returns to false, so the map is first built when the user opens it and then stays
    // composed.
    var isLoadMapView by remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize()) {
        // Once loaded, the map stays composed and is only hidden through its alpha
        AnimatedVisibility(
            visible = isLoadMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            Column(modifier = Modifier.fillMaxSize().alpha(if (showMapView) 1.0f else 0.0f)) {
                Mapview(
                    model = mainActivityViewModel,
                    mode = MapViewMode.CATEGORY,
                    title = context.getString(categoryItem.categoryName),
                    null,
                    onBack = {
                        showMapView = false
                    },

                    onSelect = { index ->
                        showMapView = false
                        bottomBarSelectIndex(index)
                    }
                )
            }
        }
        // The list leaves composition while the map shows, so its content, including scroll
        // position, is rebuilt when the map closes.
        AnimatedVisibility(
            visible = !showMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = { Text(text = context.getString(categoryItem.categoryName)) },
                        navigationIcon = {
                            IconButton(onClick = back, modifier = Modifier.focusRequester(focusRequester)) {
                                Icon(Icons.Filled.ArrowBack, contentDescription = null)
                            }
                        }
                    )
                },
                bottomBar = {
                    BottomAppBar {
                        IconButton(onClick = {
                            isLoadMapView = true
                            showMapView = true
                        }) {
                            Icon(Icons.Filled.LocationOn, contentDescription = null)
                        }
                    }
                },
                content = { paddingValues ->
                    Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                        // On error the box holds focus but shows nothing.
                        if (loading || error) {
                            // loading and error states take the focus
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .focusRequester(focusLoading)
                                    .focusable()
                            ) {
                                if (loading) {
                                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                                }
                            }
                        } else {
                            LazyColumn(modifier = Modifier.fillMaxSize()) {
                                items(poiItemsList) { poiItem ->
                                    Text(
                                        text = poiItem.toString(),
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable { next(poiItem) }
                                            .padding(16.dp)
                                    )
                                }
                            }
                        }
                    }
                }
            )
        }
    }

    // Back closes the map first and leaves the screen only when the list is showing.
    BackButtonHandler {
        //判断当前是否为地图页面
        if (showMapView) {
            showMapView = false
        } else {
            back()
        }
    }
}
