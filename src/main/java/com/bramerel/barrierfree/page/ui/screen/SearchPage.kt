/*
 * Renders a point-of-interest search screen in Jetpack Compose, with a search top bar, a summary
 * header and a scrollable result list. SearchPage reads the building, venue and location from the
 * shared MainActivityViewModel and drives a SearchViewModel, choosing between two search calls by
 * whether the current location counts as outdoors. SearchResult and SearchList observe the same
 * view-model state (results, loading flag, error flag) and recompose when it changes. Tapping a
 * result serializes it to JSON and hands a poi_detail route to the caller's navigation callback.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.gson.Gson
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.navigation.isOutDoor
import com.bramerel.barrierfree.page.ui.common.BackButtonHandler
import com.bramerel.barrierfree.page.ui.common.DividerItem
import com.bramerel.barrierfree.page.ui.common.Loading
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import com.bramerel.barrierfree.page.ui.common.TopBarSearch
import com.bramerel.barrierfree.page.ui.theme.divider
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.barrierfree.page.viewmodel.SearchViewModel
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
fun SearchPage(
    mainActivityViewModel: MainActivityViewModel,
    routeListener: (String) -> Unit,
    backListener: () -> Unit
) {
    // These are delegated reads of the shared state, so this composable recomposes whenever the
    // building, venue or location changes.
    val indoorBuildingInfo by mainActivityViewModel.mainActivityState.indoorBuildingInfo
    val venueInfo by mainActivityViewModel.mainActivityState.venueInfo
    val indoorLocation by mainActivityViewModel.mainActivityState.indoorLocation

    val searchViewModel = viewModel<SearchViewModel>()
    val searchList = searchViewModel.searchList
    val searching = searchViewModel.isSearching
    // The query text survives recreation through rememberSaveable. It is passed on as a
    // MutableState so the top bar can edit it and SearchResult can read the same value.
    val textValue = rememberSaveable { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    // Starts the search in the composition-bound scope and then clears focus at once. Because
    // launch returns immediately, the keyboard is dismissed before the results arrive.
    val doSearch: () -> Unit = {
        scope.launch {
            // A null location does not count as outdoors, so it falls through to the else branch.
            if (indoorLocation?.isOutDoor() == true) { //室外搜索
                searchViewModel.getPoiNearByInDoor(
                    context,
                    textValue.value,
                    indoorLocation = indoorLocation,
                    buildingInfo = indoorBuildingInfo
                )
            }else { //室内搜索
                // When indoorLocation is null, both coordinates default to 0.0.
                searchViewModel.searchPoiInOtherBuildings(
                    context,
                    textValue.value,
                    LatLng(
                        indoorLocation?.latitude?: 0.0,
                        indoorLocation?.longitude?: 0.0
                    )
                )
            }
        }
        focusManager.clearFocus()
    }
    Scaffold(
        topBar = {
            TopBarSearch(
                textValue = textValue,
                clearListener = { searchViewModel.cleanSearchList() },
                searchListener = { if(it.isNotEmpty()) doSearch() },
                cancelListener = backListener
            )
        }
    ) {
        Column(
            modifier = Modifier.padding(it)
        ) {
            // 搜索结果
            SearchResult(
                searchList,
                textValue,
                venueInfo,
                doSearch
            )
            // Loading takes priority over results. When the screen is neither searching nor
            // holding results, nothing is drawn below the header.
            when{
                searching ->{
                    Loading()
                }

                searchList.isNotEmpty() ->{
                    SearchList(
                        mainActivityViewModel.currentIndoorLocation,
                        searchList){ position,item ->
                        val json = Uri.encode(Gson().toJson(item))
                        // Uri.encode escapes quotes, braces and slashes in the JSON, so the whole
                        // item stays a single path segment of the route.
                        routeListener("poi_detail/${json}")
                    }
                }

                else ->{

                }
            }
        }
    }
    // Routes the system back press to the same callback as the top bar's cancel action.
    BackButtonHandler(onBack = backListener)
}

@Composable
private fun SearchResult(
    list: List<PoiItem>,
    textValue: MutableState<String>,
    info: VenueInfo?,
    searchListener: () -> Unit
) {
    // viewModel() resolves to the same SearchViewModel instance as SearchPage when both run under
    // the same owner, so the flags and results seen here match the page's.
    val searchViewModel = viewModel<SearchViewModel>()
    val searching = searchViewModel.isSearching
    val throwError = searchViewModel.isThrowError

    val context = LocalContext.current
    // While a search runs, this header draws nothing, which leaves the Loading indicator alone on
    // screen.
    if (searching) return

    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
    ){

        // Branches are checked in order, so an error hides everything else, even a non-empty list.
        when {
            //接口报错
            throwError -> {
                SingleLineText(
                    stringResource(id = R.string.no_result_nearby),
                    modifier = Modifier
                        .padding(horizontal = 28.dp)
                        .padding(top = 24.dp),
                    style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.onBackground)
                )
            }

            //没结果
            textValue.value.isNotEmpty() && list.isNullOrEmpty() -> {
                // A typed query with no results shows a tappable row that reruns the search with
                // the current text.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .background(MaterialTheme.colors.secondary)
                        .clickable(onClick = searchListener)
                ) {
                    SingleLineText(
                        stringResource(id = R.string.search_for, textValue.value),
                        modifier = Modifier.padding(horizontal = 28.dp, vertical = 16.dp),
                        style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSecondary)
                    )
                }
            }

            list.isNotEmpty() -> {
                // whether the first result lies in one of the venue's buildings
                val inVenueBuilding = run {
                    // Scans the venue's buildings for the first result's buildingId and returns
                    // true from run at the first match. For example, if it matches the second
                    // building, the loop stops there. A null venue or building list leaves the
                    // result false.
                    info?.buildings?.forEachIndexed { _, building ->
                        if (list[0]?.buildingId == building.buildingId) return@run true
                    }
                    false
                }
                // A match gives a count header naming the venue through MultiLanguageUtil.
                // Otherwise a fixed five-hundred-meter radius message is shown, preceded by a
                // venue line only when a venue is known.
                if (inVenueBuilding) { //建筑内搜索
                    SingleLineText(
                        stringResource(
                            id = R.string.within_count,
                            MultiLanguageUtil.getVenueNameLanguage(info, context),
                            list.size
                        ),
                        modifier = Modifier
                            .padding(top = 24.dp, bottom = 4.dp)
                            .padding(horizontal = 28.dp),
                        style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSurface)
                    )
                }else { //全地图搜索
                    Column(
                        modifier = Modifier
                            .semantics(mergeDescendants = true, properties = EmptySemanticsBlock)
                            .padding(horizontal = 28.dp)
                            .padding(top = 24.dp)
                    ) {
                        if( info != null ) {
                            SingleLineText(
                                stringResource(
                                    id = R.string.no_result_within_building,
                                    MultiLanguageUtil.getVenueNameLanguage(info, context)
                                ),
                                modifier = Modifier.padding(bottom = 32.dp),
                                style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.onBackground)
                            )
                        }
                        SingleLineText(
                            stringResource(
                                id = R.string.within,
                                stringResource(id = R.string.five_hundred_meters),
                                list.size
                            ),
                            modifier = Modifier.padding(bottom = 4.dp),
                            style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSurface)
                        )
                    }
                }
            }

            else -> {

            }
        }

    }
}

@Composable
private fun SearchList(
    indoorLocation: IndoorLocation?,
    list: List<PoiItem>?,
    itemListener: ((position: Int,value: PoiItem) -> Unit)
) {
    val context = LocalContext.current
    LazyColumn {
        // A null list is treated as empty, so no rows are emitted.
        val searchItems = list ?: emptyList()
        items(searchItems.size, null, ItemsIndexedItemLambda(searchItems)) { position ->
            val item = searchItems[position]
            Column(
                modifier = Modifier
                    .clickable {
                        itemListener(position, item)
                    }
            )
            {
                Column(
                    modifier = Modifier.padding(horizontal = 28.dp, vertical = 16.dp)
                ) {
                    SingleLineText(
                        Configs.convertPoiName(item, context),
                        style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onBackground)
                    )
                    // The address reads "floor -  buildingName" when the floor is set, and falls
                    // back to the converted POI address otherwise.
                    var address = if (item.floor.isNotBlank()) {
                        "${item.floor} -  ${item.buildingName}"
                    } else {
                        Configs.convertPoiAddress(item, context)
                    }
                    // Adds a distance prefix rounded to whole meters, so 12.6 becomes 13. It
                    // appears outdoors or when the item's floor equals the user's floor; otherwise
                    // the address is kept unchanged.
                    if (indoorLocation?.isOutDoor() == true) {
                        address = "${stringResource(id = R.string.meters, item.distance.roundToInt())}  -  $address"
                    } else if (item.floor == indoorLocation?.floor) {
                        address = "${stringResource(id = R.string.meters, item.distance.roundToInt())}  -  $address"
                    } else {

                    }
                    // Occurrences of one floor-label string resource are swapped for another
                    // before convertPoiFloor produces the final text.
                    SingleLineText(
                        Configs.convertPoiFloor(
                            item,
                            address.replace(
                                context.getString(R.string.replace_floor_name),
                                context.getString(R.string.floor)
                            ),
                            context
                        ),
                        modifier = Modifier.padding(top = 4.dp),
                        style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.onBackground)
                    )
                }
                // The divider is inset by 28dp to line up with the row text above it.
                DividerItem(
                    modifier = Modifier.padding(start = 28.dp),
                    color = MaterialTheme.colors.divider
                )
            }
        }
    }
}
