/*
 * Builds a bottom-sheet screen that searches points of interest by keyword inside the current
 * indoor venue. SearchByKeywordScreen gets a SearchByInputViewModel from Koin and the sheet state
 * and map controller from LocalDropInContext. It then runs several effect composables: HandleUI
 * ties the keyboard and focus to the sheet position, SetupData passes a bounds venue id to the
 * view model, LoadHistories loads history for the current venue, and HandlePoiMarkers puts the POI
 * results on the map. SearchByKeywordMainContent draws the search bar, optional endpoint actions
 * and the result area, and sends every edit or submit to viewModel.searchByKeyword. Leaving
 * through back or cancel clears all POI annotations before calling onBackPress.
 */
package com.bramerel.dropin.core.ui.screen.search

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.focus.focusRequester
import com.bramerel.dropin.R
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.data.db.SearchHistory
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.components.BottomSheetWrapper
import com.bramerel.dropin.core.ui.components.HistoryList
import com.bramerel.dropin.core.ui.components.LoadingCircle
import com.bramerel.dropin.core.ui.components.MyBottomSheetState
import com.bramerel.dropin.core.ui.components.MyDivider
import com.bramerel.dropin.core.ui.components.PoiList
import com.bramerel.dropin.core.ui.components.SearchBar
import com.bramerel.dropin.core.ui.components.TriSectionBottomSheetState
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.ui.theme.DropInTextStyles.Weight
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.dropin.core.utils.toPointAnnotation
import com.bramerel.dropin.core.viewmodel.SearchByInputViewModel
import com.bramerel.dropin.core.viewmodel.core.NavigationThings
import com.bramerel.dropin.core.viewmodel.core.SearchThings
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * A clickable row with a fixed height of 48 dp, holding an icon, a label and a divider at the
 * bottom. The inner Row takes weight 1f, so the divider fits under it within the 48 dp instead of
 * adding to the height.
 */
@Composable
private fun SpecialActionItem(
    @DrawableRes icon: Int,
    iconColor: Color,
    text: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable {
                onClick()
            }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = mainVerticalPadding, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(icon),
                "",
                tint = iconColor,
            )
            Spacer(modifier = Modifier.Companion.width(6.dp))
            Text(
                text = text,
                color = DropInTheme.colors.inputTextColor,
                style = DropInTheme.textStyles.subHeadline(Weight.Regular)
            )
        }
        MyDivider()
    }
}

@Composable
private fun LoadHistories(info: VenueInfo?, model: SearchByInputViewModel) {
    // Keyed on the venue, so histories reload each time the current venue changes. A null venue
    // loads nothing and leaves whatever histories are already in state.
    LaunchedEffect(info) {
        if (info != null) {
            model.loadHistories(info.id)
        }
    }
}

@Composable
private fun HandlePoiMarkers(
    pois: List<Poi>,
    mapController: IMapController,
    materialPath: String
) {
    // Keyed on the POI list, so each new list replaces every marker instead of adding to the old
    // ones. An empty list just clears the map. The spread operator turns the mapped array into the
    // vararg that addPointAnnotations takes.
    LaunchedEffect(pois) {
        mapController.removeAllPoiAnnotations()
        mapController.addPointAnnotations(*pois.map { it.toPointAnnotation(materialPath) }
            .toTypedArray())
    }
}

/**
 * Keyword-based POI search using current indoor venue
 */
@Composable
fun SearchByKeywordMainContent(
    isLoading: Boolean,
    info: VenueInfo?,
    pois: List<Poi>,
    histories: List<SearchHistory>,
    buildings: List<IndoorBuildingInfo>,
    noMoreData: Boolean,
    isChangingFrom: Boolean?,
    bottomSheetState: MyBottomSheetState,
    mapController: IMapController,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    onPoiItemClick: (Poi) -> Unit,
    onBuildingItemClick: (IndoorBuildingInfo) -> Unit,
    onBackPress: () -> Unit,
    viewModel: SearchByInputViewModel,
    materialPath: String,
    onSelectLocationOnMap: () -> Unit,
    onUseCurrentLocation: () -> Unit
) {
    // Needed because bottomSheetState.expand suspends and cannot be called straight from the focus
    // callback.
    val coroutineScope = rememberCoroutineScope()
    // Held with remember, so the query is kept across recompositions but not across configuration
    // changes. Clearing it does not run a new search, so the previous results stay visible.
    var searchText by remember { mutableStateOf("") }
    // null means a plain search, true means the start point of a route is being picked, and false
    // means the end point is being picked.
    val placeholder = when (isChangingFrom) {
        null -> stringResource(R.string.search)
        true -> stringResource(R.string.search_placeholder_from)
        false -> stringResource(R.string.search_placeholder_to)
    }

    // Back goes through the same cleanup as the cancel text: POI markers are removed before
    // onBackPress runs.
    BottomSheetWrapper(
        backInterceptor = {
            mapController.removeAllPoiAnnotations()
            onBackPress()
        }
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every keystroke starts a search with the new text, and submitting searches the same
            // text again after hiding the keyboard. Both pass the current venue, which may be
            // null.
            SearchBar(
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .weight(1f),
                searchQuery = searchText,
                placeHolder = placeholder,
                enabled = true,
                onNewValueChange = {
                    searchText = it
                    viewModel.searchByKeyword(searchText, info, mapController)
                },
                onSearch = {
                    keyboardController?.hide()
                    viewModel.searchByKeyword(searchText, info, mapController)
                },
                onClear = { searchText = "" },
                onFocusChange = {
                    if (it.isFocused) {
                        // Whenever the bar gains focus, the sheet is expanded, so tapping the
                        // search field always opens the full sheet.
                        coroutineScope.launch {
                            bottomSheetState.expand()
                        }
                    }
                }
            )
            Spacer(Modifier.width(14.dp))
            Text(
                text = stringResource(R.string.cancel),
                modifier = Modifier.Companion
                    .clickable {
                        mapController.removeAllPoiAnnotations()
                        onBackPress()
                    },
                color = DropInTheme.colors.primaryColor,
                style = DropInTheme.textStyles.subHeadline(Weight.Regular),
            )
        }
        Spacer(modifier = Modifier.Companion.height(10.dp))
        // Endpoint actions appear only while picking a route point. Picking the start shows both
        // "your location" and "pin on map", while picking the end shows only the pin.
        if (isChangingFrom != null) {
            if (isChangingFrom) {
                SpecialActionItem(
                    icon = R.drawable.icon_your_location,
                    iconColor = DropInTheme.colors.primaryColor,
                    text = stringResource(R.string.your_location),
                    onClick = onUseCurrentLocation
                )
            }
            // The pin is tinted openColor for the start point and closeColor for the end point.
            SpecialActionItem(
                icon = R.drawable.icon_pin_on_map,
                iconColor = if (isChangingFrom) DropInTheme.colors.openColor else DropInTheme.colors.closeColor,
                text = stringResource(R.string.pin_on_map),
                onClick = onSelectLocationOnMap
            )
            Spacer(Modifier.height(10.dp))
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // Loading wins over everything else. Once loading ends, a non-empty history list is
            // shown in place of the POI results.
            if (isLoading) {
                LoadingCircle(Modifier.align(Alignment.CenterHorizontally))
            } else {
                if (histories.isNotEmpty()) {
                    // Runs each time this branch composes, so while history is shown no POI
                    // markers stay on the map, even if HandlePoiMarkers added some.
                    mapController.removeAllPoiAnnotations()
                    HistoryList(
                        list = histories,
                        materialPath = materialPath,
                        onHistoryItemClick = onPoiItemClick
                    )
                } else {
                    Spacer(modifier = Modifier.Companion.height(6.dp))
                    // buildingNameMap maps each buildingId in the venue to its localized name, and
                    // is empty when there is no venue. "Load more" is offered while noMoreData is
                    // false, and it calls viewModel.loadMore.
                    PoiList(
                        poiInfos = pois,
                        buildingNameMap = info?.buildings?.associate { it.buildingId to it.getNameWithLocale() }
                            ?: emptyMap(),
                        onPoiItemClick = onPoiItemClick,
                        onNeedLoadMore = { viewModel.loadMore() },
                        showLoadMore = !noMoreData,
                        buildings = buildings,
                        materialPath = materialPath,
                        onBuildingItemClick = onBuildingItemClick
                    )
                }
            }
        }
    }

}

@Composable
fun SearchByKeywordScreen(
    searchThings: SearchThings,
    isChangingFrom: Boolean? = null,
    onPoiItemClick: (Poi) -> Unit,
    onBuildingItemClick: (IndoorBuildingInfo) -> Unit = {},
    onBackPress: () -> Unit,
    onSelectLocationOnMap: () -> Unit = {},
    onUseCurrentLocation: () -> Unit = {}
) {
    // UI data and the loading flag come from two separate flows, state and event, each collected
    // as Compose state.
    val viewModel: SearchByInputViewModel = koinViewModel()
    val uiState by viewModel.state.collectAsState()
    val event by viewModel.event.collectAsState()

    val focusRequester = remember { FocusRequester() }
    val bottomSheetState = LocalDropInContext.current.bottomSheetState
    val mapController = LocalDropInContext.current.mapController
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Each effect helper is called on every recomposition but only restarts when its own keys
    // change. For example, the POI markers refresh only when uiState.pois is a new list.
    HandleUI(bottomSheetState, focusRequester, keyboardController, focusManager)
    SetupData(isChangingFrom, searchThings, viewModel)
    LoadHistories(uiState.currentVenue, viewModel)
    HandlePoiMarkers(uiState.pois, mapController, searchThings.config.materialPath)

    SearchByKeywordMainContent(
        event.isLoading,
        uiState.currentVenue, uiState.pois,
        uiState.histories,
        uiState.buildings,
        uiState.noMoreData,
        isChangingFrom,
        bottomSheetState,
        mapController,
        focusRequester,
        keyboardController,
        onPoiItemClick,
        onBuildingItemClick,
        onBackPress,
        viewModel,
        searchThings.config.materialPath,
        onSelectLocationOnMap,
        onUseCurrentLocation
    )
}

@Composable
private fun HandleUI(
    bottomSheetState: MyBottomSheetState,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager
) {
    // Expands the sheet, pauses 500 ms, focuses the search bar, and then follows the sheet's
    // target position until the keys change or the screen leaves composition. snapshotFlow emits
    // the current target first, so the keyboard state is set at once and then again on each later
    // change.
    LaunchedEffect(bottomSheetState, focusRequester, focusManager, keyboardController) {
        bottomSheetState.expand()
        delay(500)
        if (!isActive) return@LaunchedEffect
        focusRequester.requestFocus()
        snapshotFlow { bottomSheetState.targetValue }
            .collect {
                // Heading to EXPAND shows the keyboard and refocuses the bar. Any other target
                // hides the keyboard and clears focus, so a collapsed sheet never leaves a
                // keyboard over the map.
                if (it == TriSectionBottomSheetState.EXPAND) {
                    keyboardController?.show()
                    focusRequester.requestFocus()
                } else {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }
            }
    }
}

@Composable
private fun SetupData(
    isChangingFrom: Boolean?,
    searchThings: SearchThings,
    model: SearchByInputViewModel
) {
    // While a route point is being picked with NavigationThings, the search is bounded by
    // searchBoundsId. In every other case boundsVenueId is used. The two branches hold separate
    // effects, so switching branches starts a new one.
    if (isChangingFrom != null && searchThings is NavigationThings) {
        LaunchedEffect(searchThings.searchBoundsId) {
            model.setBoundsVenueId(searchThings.searchBoundsId)
        }
    } else {
        LaunchedEffect(searchThings.boundsVenueId) {
            model.setBoundsVenueId(searchThings.boundsVenueId)
        }
    }
}
