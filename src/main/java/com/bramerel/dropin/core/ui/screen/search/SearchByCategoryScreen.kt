/*
 * Shows a bottom sheet that lists the POIs of one category, optionally split into tabs, and
 * mirrors the same list as markers on the map. The entry composable gets its view model from Koin,
 * gives it the map controller and passes the collected state into the sheet content. Three effect
 * helpers react to changing keys: the category starts a fetch, selectInfo switches the floor and
 * poiList replaces the markers. Tab clicks and list paging go back to the view model through
 * setCurrentTab and loadMore, and the results return through the collected flows.
 */
package com.bramerel.dropin.core.ui.screen.search

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.ui.components.BottomSheetWrapper
import com.bramerel.dropin.core.ui.components.CancelButton
import com.bramerel.dropin.core.ui.components.LoadingCircle
import com.bramerel.dropin.core.ui.components.PoiList
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.ui.utils.ShowErrorToast
import com.bramerel.dropin.core.utils.toPointAnnotation
import com.bramerel.dropin.core.viewmodel.SearchByCategoryViewModel
import com.bramerel.dropin.core.viewmodel.core.SearchThings

import org.koin.androidx.compose.koinViewModel

/**
 * Search by category screen, show a list of Poi as a Sheet
 */
@Composable
fun SearchByCategoryScreen(
    searchThings: SearchThings,
    onPoiItemClick: (poi: Poi) -> Unit,
    onBackPress: () -> Unit,
) {
    // State and event are collected separately: the list, tabs and paging flag come from state,
    // while the loading flag comes from event.
    val viewModel = koinViewModel<SearchByCategoryViewModel>()
    val state by viewModel.state.collectAsState()
    val event by viewModel.event.collectAsState()
    val mapController = LocalDropInContext.current.mapController
    // This is a plain call in the composable body, so it runs again on every recomposition, not
    // only once when the screen first appears.
    viewModel.setTheMapController(mapController)

    FetchData(searchThings = searchThings, viewModel = viewModel)
    // A null selectInfo leaves the current floor unchanged.
    HandleFloor(selectInfo = state.selectInfo, mapController = mapController)
    HandlePoiMarkers(
        poiList = state.poiList,
        mapController = mapController,
        materialPath = searchThings.config.materialPath
    )

    SearchByCategoryMainContent(
        titleName = state.titleName,
        poiList = state.poiList,
        tabs = state.tabs,
        currentTabIndex = state.currentTabIndex,
        isLoading = event.isLoading,
        buildingNameMap = state.buildingNameMap,
        noMoreData = state.noMoreData,
        onPoiItemClick = onPoiItemClick,
        viewModel = viewModel,
        mapController = mapController,
        materialPath = searchThings.config.materialPath,
        onBackPress = onBackPress
    )
}

@Composable
private fun SearchByCategoryMainContent(
    titleName: String,
    poiList: List<Poi>,
    tabs: List<Pair<String, String>>,
    currentTabIndex: Int,
    isLoading: Boolean,
    buildingNameMap: Map<String, String>,
    noMoreData: Boolean,
    onPoiItemClick: (poi: Poi) -> Unit,
    viewModel: SearchByCategoryViewModel,
    mapController: IMapController,
    materialPath: String,
    onBackPress: () -> Unit,
) {

    // Both ways of leaving the sheet, the back interceptor and the cancel button, clear the map
    // annotations before calling onBackPress, so markers from this search do not stay on the map
    // after the sheet closes.
    BottomSheetWrapper(
        backInterceptor = {
            mapController.removeAllPoiAnnotations()
            onBackPress()
        }
    ) {
        ShowErrorToast(vm = viewModel)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = titleName,
                style = DropInTheme.textStyles.title3(DropInTextStyles.Weight.Bold),
                color = DropInTheme.colors.titleTextColor,
                modifier = Modifier.weight(1f)
            )
            CancelButton {
                mapController.removeAllPoiAnnotations()
                onBackPress()
            }
        }

        Spacer(modifier = Modifier.height(14.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // tabs
            if (tabs.isNotEmpty()) {
                Tabs(
                    categoryList = tabs,
                    selectedIndex = currentTabIndex
                ) { index, tab ->
                    viewModel.setCurrentTab(tab, index)
                }

                Spacer(modifier = Modifier.height(6.dp))
            }

            // poi list
            if (isLoading) {
                LoadingCircle(modifier = Modifier.align(Alignment.CenterHorizontally))
            } else {
                // The load-more affordance shows only while noMoreData is false. Reaching it calls
                // viewModel.loadMore, which pages through the view model.
                PoiList(
                    poiInfos = poiList,
                    buildingNameMap = buildingNameMap,
                    onPoiItemClick = onPoiItemClick,
                    onNeedLoadMore = { viewModel.loadMore() },
                    showLoadMore = !noMoreData,
                    materialPath = materialPath,
                )
            }
        }
    }
}

@Composable
private fun Tabs(
    categoryList: List<Pair<String, String>>,
    selectedIndex: Int,
    onTabClick: (Int, Pair<String, String>) -> Unit
) {
    // The indicator and divider are emptied, so selection shows only through each tab's animated
    // background and text colours.
    ScrollableTabRow(
        selectedTabIndex = selectedIndex,
        backgroundColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = {},
        divider = {}
    ) {
        categoryList.forEachIndexed { index, category ->
            val selected = index == selectedIndex
            // Each tab animates its background between the selected and unselected tag colours
            // whenever selectedIndex moves to or away from it.
            val backgroundColor by animateColorAsState(
                targetValue = if (selected)
                    DropInTheme.colors.tagBgSelected
                else
                    DropInTheme.colors.tagBgUnSelected
            )
            // clip comes before background, so the coloured background is cut to the button shape.
            Tab(
                modifier = Modifier
                    .height(30.dp)
                    .padding(horizontal = 8.dp)
                    .clip(DropInTheme.shapes.buttonShape)
                    .background(color = backgroundColor),
                selected = selected,
                onClick = { onTabClick(index, category) }
            ) {
                Box(
                    modifier = Modifier.padding(horizontal = 12.dp),
                    contentAlignment = Alignment.TopCenter
                ) {
                    val color = animateColorAsState(
                        targetValue = if (selected)
                            DropInTheme.colors.tagTextSelected
                        else
                            DropInTheme.colors.tagTextUnSelected
                    )
                    // Only the first element of the pair is shown as the label. The whole pair
                    // goes back through onTabClick to setCurrentTab.
                    Text(
                        text = category.first,
                        style = DropInTheme.textStyles.footnote(DropInTextStyles.Weight.Regular),
                        color = color.value
                    )
                }
            }
        }

    }
}

@Composable
private fun FetchData(
    searchThings: SearchThings,
    viewModel: SearchByCategoryViewModel
) = run {
    // The effect is keyed only on the category. A change to boundsBuildingId or boundsVenueId
    // while the category stays the same does not call start again.
    LaunchedEffect(searchThings.category) {
        viewModel.start(
            searchThings.boundsBuildingId,
            searchThings.boundsVenueId,
            searchThings.category
        )
    }
}

@Composable
private fun HandleFloor(selectInfo: String?, mapController: IMapController) = run {
    // The effect restarts only when the selectInfo string changes. The same floor value arriving
    // again does not trigger a second switchFloor.
    LaunchedEffect(selectInfo) {
        selectInfo?.let {
            mapController.switchFloor(it)
        }
    }
}

@Composable
private fun HandlePoiMarkers(
    poiList: List<Poi>,
    mapController: IMapController,
    materialPath: String
) = run {
    // Each POI is turned into a point annotation using materialPath. All existing POI annotations
    // are removed before the new ones are added, so the markers are replaced rather than piled up,
    // and an empty list clears the map. A change to materialPath alone does not rerun this effect,
    // because poiList is the only key.
    LaunchedEffect(poiList) {
        val annotations = poiList.map { it.toPointAnnotation(materialPath) }.toTypedArray()
        mapController.removeAllPoiAnnotations()
        mapController.addPointAnnotations(*annotations)
    }
}
