/*
 * Shows one POI's route preview and plans its route from the stored default route type. Control
 * starts in the first LaunchedEffect, which writes that default into selectedIndex. The effect
 * keyed on selectedIndex then asks the shared view model to plan the route. The result comes back
 * through routeResponseDtoState, and it decides whether the begin-journey button shows and whether
 * the internet-state bar is lit. Two flags control the map overlay: isLoadMapView composes the map
 * the first time it is asked for, and isShowMapView switches between the map and the preview.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.BackButtonHandler
import com.bramerel.barrierfree.page.ui.common.BottomTextButton
import com.bramerel.barrierfree.page.ui.common.NormalBottomBar
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState
import com.bramerel.barrierfree.page.utils.requestFocuseSafe
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

/**
 * POI detail with its route preview: the POI's name, its location, the route planned from the
 * current position with the chosen route type (0 escalator, 1 wheelchair; the choice is kept as
 * the default), its check points, and "begin journey". The bottom bar's map item shows the POI on
 * the map view.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PoiDetailRoutePreviewScreen(
    mainActivityViewModel: MainActivityViewModel,
    poiItem: PoiItem,
    onPoiDetailBack: () -> Unit,
    startNav: (PoiItem) -> Unit,
    bottomBarSelectIndex: (Int) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val poiName = Configs.convertPoiName(poiItem, context)
    // observeAsState begins with the LiveData's current value, so every read below goes through ?.
    // because that value can be null before any route arrives.
    val routeResponseDto = mainActivityViewModel.routeResponseDtoState.observeAsState()
    val focusRequester = remember { FocusRequester() }
    val isLoadMapView = remember { mutableStateOf(false) }
    val isShowMapView = remember { mutableStateOf(false) }
    // -1 until the stored default route type has been read
    val selectedIndex = remember { mutableStateOf(-1) }
    // Keyed on Unit, so it runs once each time this screen enters composition; focus is requested
    // only after selectedIndex has been set.
    LaunchedEffect(Unit) {
        selectedIndex.value = getDefaultRouteType(context)
        focusRequester.requestFocuseSafe()
    }
    // Each route type plans the route again, through the POI's way points in order
    LaunchedEffect(selectedIndex.value) {
        // Skips the -1 sentinel, so no planning happens before the default is known. For example,
        // a stored default of 1 plans with "wheelchair", and any other non-negative value plans
        // with "escalator".
        if (selectedIndex.value >= 0) {
            // The POI is added after its way points, so it is the final stop; two way points give
            // three points in the request.
            mainActivityViewModel.routePlanning(
                context,
                poiItem.wayPoint + poiItem,
                if (selectedIndex.value == 1) "wheelchair" else "escalator"
            )
        }
    }

    // Later children of a Box draw on top, so the preview Scaffold covers the transparent map
    // while both are composed.
    Box(modifier = Modifier.fillMaxSize()) {
        // Once loaded, the map stays composed and is only hidden through alpha
        if (isLoadMapView.value) {
            Column(modifier = Modifier.fillMaxSize().alpha(if (isShowMapView.value) 1f else 0f)) {
                Mapview(mainActivityViewModel, MapViewMode.POI, poiName, poiItem, HideMapViewAction(isShowMapView)) { index ->
                    bottomBarSelectIndex(index)
                    // Picking a tab from inside the map passes the index on and then goes back to
                    // the preview.
                    isShowMapView.value = false
                }
            }
        }
        // While the map is shown, the preview Scaffold leaves composition completely and is
        // rebuilt when the map is hidden. The map, by contrast, keeps its composition.
        if (!isShowMapView.value) {
            Scaffold(topBar = {
                Column {
                    TopAppBar(
                        title = {
                            Box(modifier = Modifier.width(200.dp), contentAlignment = Alignment.Center) {
                                // The title box has a fixed 200dp width and centres the name
                                // inside it, whatever the length of the name.
                                SingleLineText(
                                    poiName,
                                    modifier = Modifier.semantics(mergeDescendants = false, properties = RoutePreviewSemanticsLambda),
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.h2.copy(color = MaterialTheme.colors.onPrimary)
                                )
                            }
                        },
                        navigationIcon = {
                            TopBarBackIcon(onNavigationBack = onPoiDetailBack, focusRequester = focusRequester)
                        },
                        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colors.primary)
                    )
                    // The bar is lit by the error flag on the last route response or by a POI
                    // distance of exactly -1.0; a null response on its own leaves it off.
                    TopBarInternetState(routeResponseDto.value?.throwError == true || poiItem.distance == -1.0)
                }
            }, bottomBar = {
                Column(modifier = Modifier.background(MaterialTheme.colors.background)) {
                    // Journeys begin only once a route has come
                    if (routeResponseDto.value?.data != null) {
                        BottomTextButton(
                            stringResource(R.string.begin_journey),
                            Modifier.padding(top = 10.dp, bottom = 25.dp),
                            onClick = StartNavAction(startNav, poiItem)
                        )
                    }
                    // Index 2 loads and shows the map view instead of selecting a tab
                    NormalBottomBar(mainActivityViewModel, bottomBarSelectIndex = BottomBarSelectLambda(bottomBarSelectIndex, isLoadMapView, isShowMapView))
                }
            }) {
                // The Scaffold's inner padding keeps this content clear of both the top bar and
                // the bottom bar.
                Column(modifier = Modifier.padding(it)) {
                    // Both buttons have weight 1 and sit 16dp apart, so on a 360dp-wide screen
                    // each one is (360 − 28 − 28 − 16) / 2 = 144dp wide.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 28.dp, top = 24.dp, end = 28.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // The visible label is always the inactive string. Only the spoken
                        // description changes to the active string, so selection shows by colour
                        // on screen and by wording to screen readers.
                        RouteTypeButton(
                            stringResource(R.string.walking_route_button_inactive),
                            selectedIndex.value == 0,
                            stringResource(if (selectedIndex.value == 0) R.string.walking_route_button_active else R.string.walking_route_button_inactive),
                            Modifier.weight(1f),
                            // The stored default follows the choice asynchronously
                            ResetRouteTypeClickLambda(scope, selectedIndex, context)
                        )
                        // Same as the button above, but for index 1, which plans with
                        // "wheelchair".
                        RouteTypeButton(
                            stringResource(R.string.wheelchair_route_button_inactive),
                            selectedIndex.value == 1,
                            stringResource(if (selectedIndex.value == 1) R.string.wheelchair_route_button_active else R.string.wheelchair_route_button_inactive),
                            Modifier.weight(1f),
                            WheelchairRouteClick(scope, selectedIndex, context)
                        )
                    }
                    // Gets zero padding because the enclosing Column has already applied the
                    // Scaffold's padding.
                    PoiDetailRoutePreviewScreenLambda(poiItem, context, mainActivityViewModel, poiName, routeResponseDto)(PaddingValues())
                }
            }
        }
    }
    BackButtonHandler {
        // Back closes the map first. With the map open, the first press hides it and a second
        // press leaves the screen.
        if (isShowMapView.value) isShowMapView.value = false else onPoiDetailBack()
    }
}

/**
 * A route type choice: the selected one takes the enabled button colour, the other the disabled
 * one; screen readers hear only its description, which says whether it is selected.
 */
@Composable
private fun RouteTypeButton(text: String, isSelected: Boolean, description: String, modifier: Modifier, onClick: () -> Unit) {
    // The caller's weight modifier comes first in the chain. Background is applied before padding,
    // so the 12dp vertical padding sits inside the rounded highlight and the touch area.
    Text(
        text,
        modifier
            .clickable(onClick = onClick)
            .clearAndSetSemantics { contentDescription = description }
            .background(
                if (isSelected) MaterialTheme.colors.secondary else MaterialTheme.colors.secondaryVariant,
                RoundedCornerShape(8.dp)
            )
            .padding(vertical = 12.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.button.copy(color = MaterialTheme.colors.onSecondary)
    )
}
