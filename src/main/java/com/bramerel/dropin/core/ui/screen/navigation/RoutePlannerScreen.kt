/*
 * Shows the route-planning bottom sheet: the chosen start and destination, a row of travel-mode
 * tabs, and then a loading animation, a list of candidate routes, or a no-route notice. The public
 * screen collects the view model's state and event flows and hands them to side-effect helpers
 * that act on the shared map controller. A LaunchedEffect keyed on start, destination and vehicle
 * asks the model to set up routes. The first route's path is drawn on the map, and the map
 * switches to that route's floor. A needToRemoveRoute flag, set to true on cancel and to false
 * when a route is picked, is passed to the drawing effect so its dispose step can see how the
 * screen was left.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.bramerel.dropin.R
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.constant.getNoRouteIconUrls
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.beans.StringsWithLanguage
import com.bramerel.dropin.core.ui.buttonSize
import com.bramerel.dropin.core.ui.components.BottomSheetWrapper
import com.bramerel.dropin.core.ui.components.CommonList
import com.bramerel.dropin.core.ui.components.MyBottomSheetState
import com.bramerel.dropin.core.ui.components.MyDivider
import com.bramerel.dropin.core.ui.components.TextWithCaption
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.viewmodel.RoutePlannerViewModel
import com.bramerel.dropin.core.viewmodel.core.NavigationThings
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.context.GlobalContext

private const val TAG = "RoutePlannerScreen"

/**
 * Restarts model.setUp whenever start, destination or vehicle changes. A change to any of the
 * three keys cancels a setUp still running for the old values. The whole things object is passed
 * in but is not a key, so a change to its other fields alone does not refetch.
 */
@Composable
private fun FetchRoutes(
    things: NavigationThings,
    controller: IMapController,
    model: RoutePlannerViewModel,
) {
    LaunchedEffect(things.startPoint, things.desPoint, things.vehicle) {
        model.setUp(
            things.startPoint,
            things.desPoint,
            things.vehicle,
            controller,
            things,
        )
    }
}

/**
 * The destination row sits above the origin row. The Cancel text and the swap button are both 45dp
 * wide, so the two name columns end at the same x position.
 */
@Composable
private fun FromAndToSection(
    fromName: String,
    toName: String,
    onToClick: () -> Unit,
    onFromClick: () -> Unit,
    onCancel: () -> Unit,
    onSwap: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = mainVerticalPadding, vertical = 0.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextWithCaption(
                modifier = Modifier.weight(1f),
                text = toName,
                caption = stringResource(R.string.caption_to),
                onClick = onToClick,
            )
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = stringResource(R.string.cancel),
                modifier =
                    Modifier
                        .width(45.dp)
                        .clickable(onClick = onCancel),
                color = DropInTheme.colors.primaryColor,
                textAlign = TextAlign.Center,
                style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Regular),
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextWithCaption(
                modifier = Modifier.weight(1f),
                text = fromName,
                caption = stringResource(R.string.caption_from),
                onClick = onFromClick,
            )
            Spacer(modifier = Modifier.width(10.dp))
            IconButton(
                onClick = onSwap,
                modifier = Modifier.width(45.dp),
            ) {
                RoutePlannerScreenComposableSingletons.swapIcon()
            }
        }
    }
}

/**
 * Runs again only when selectedInfo changes, so recompositions with the same value do not switch
 * floors again. A null value leaves the current floor as it is.
 */
@Composable
private fun HandleFloor(
    selectedInfo: String?,
    controller: IMapController,
) {
    LaunchedEffect(selectedInfo) {
        selectedInfo?.also { controller.switchFloor(it) }
    }
}

/**
 * On every change of path or flag, the effect first clears whatever route is on the map and then
 * draws the new one. A null path therefore leaves the map with no route. A key change runs the
 * previous dispose, which holds the flag value captured in the earlier run, before the effect body
 * runs again.
 */
@Composable
private fun HandleRouteOnMap(
    path: PathDto?,
    controller: IMapController,
    needToRemoveRoute: Boolean,
) {
    DisposableEffect(path, needToRemoveRoute) {
        controller.removeRoute()
        path?.also { controller.drawRoute(it) }

        RouteRemovalOnDispose(needToRemoveRoute, controller)
    }
}

/**
 * The effect helpers only look at the first route. When the list is empty, both the path and the
 * floor key are null: the map is cleared and the floor is left alone.
 */
@Composable
fun RoutePlannerScreen(
    navigationThings: NavigationThings,
    onCancel: () -> Unit,
    needToSearch: () -> Unit,
    onRouteClick: (PathDto) -> Unit,
) {
    val model: RoutePlannerViewModel = koinViewModel()
    val state by model.state.collectAsState()
    val event by model.event.collectAsState()
    // The bottom sheet state and the map controller come from the host's composition local, so
    // this screen drives the same sheet and map the host shows.
    val bottomSheetState = LocalDropInContext.current.bottomSheetState
    val mapController = LocalDropInContext.current.mapController
    // Starts as true and is set to false only by onRouteClick. Cancelling, including through back,
    // sets it back to true.
    var needToRemoveRoute by remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()

    HandleBottomSheet(scope, bottomSheetState, LocalDensity.current)
    // fetch up routes
    FetchRoutes(navigationThings, mapController, model)
    // routes process on map
    HandleRouteOnMap(state.routes.firstOrNull()?.path, mapController, needToRemoveRoute)
    // floor switching
    HandleFloor(state.routes.firstOrNull()?.selectedInfo, mapController)

    // In each wrapper the flag is written before the caller's callback runs, so the next
    // recomposition passes the new value to HandleRouteOnMap.
    RoutePlannerScreenMainContent(
        navigationThings = navigationThings,
        model = model,
        loading = event.isLoading,
        routes = state.routes,
        materialPath = navigationThings.config.materialPath,
        needToSearch = needToSearch,
        cancel = {
            needToRemoveRoute = true
            onCancel()
        },
        onRouteClick = {
            needToRemoveRoute = false
            onRouteClick(it)
        },
    )
}

/**
 * A back press goes to the same cancel path as the Cancel text, so it also sets needToRemoveRoute
 * to true. Loading takes priority over results: an empty list during loading shows the spinner,
 * not the no-route view.
 */
@Composable
private fun RoutePlannerScreenMainContent(
    navigationThings: NavigationThings,
    model: RoutePlannerViewModel,
    loading: Boolean,
    routes: List<RoutePlannerViewModel.UIState.Routes>,
    materialPath: String,
    needToSearch: () -> Unit,
    cancel: () -> Unit,
    onRouteClick: (PathDto) -> Unit,
) {
    BottomSheetWrapper(
        backInterceptor = cancel,
    ) {
        // from/to section
        FromAndToSection(
            fromName =
                navigationThings.startPoint?.name
                    ?: stringResource(R.string.current_location),
            toName =
                navigationThings.desPoint?.name
                    ?: stringResource(R.string.current_location),
            onToClick = ChangeToAction(model, navigationThings, needToSearch),
            onFromClick = ChangeFromAction(model, navigationThings, needToSearch),
            onCancel = cancel,
            onSwap = SwapAction(model),
        )

        Spacer(modifier = Modifier.height(20.dp))

        // vehicle section
        VehicleTabs(
            vehicle = navigationThings.vehicle,
            vehicles = navigationThings.config.navigationModes,
            onChangeVehicle = ChangeVehicleAction(model),
        )

        Spacer(modifier = Modifier.height(12.dp))

        MyDivider()

        if (loading) {
            LoadingRoute()
        } else {
            if (routes.isNotEmpty()) {
                RouteList(
                    list = routes,
                    onRouteClick = RouteSelectAction(onRouteClick),
                )
            } else {
                NoRouteView(
                    materialPath = materialPath,
                    noRouteTexts =
                        Pair(
                            navigationThings.config.noRouteTitle,
                            navigationThings.config.noRouteContent,
                        ),
                )
            }
        }
    }
}

/**
 * The selected index is the first position in the configured mode list where the current vehicle
 * matches. Tab order follows config.navigationModes.
 */
@Composable
private fun VehicleTabs(
    vehicle: DIConfig.NavigationMode,
    vehicles: List<DIConfig.NavigationMode>,
    onChangeVehicle: (DIConfig.NavigationMode) -> Unit,
) {
    val selectedVehicleIndex = vehicles.indexOf(vehicle)
    ScrollableTabRow(
        selectedTabIndex = selectedVehicleIndex, // 设置选中的 tab
        backgroundColor = Color.Transparent,
        edgePadding = mainVerticalPadding,
        indicator = RoutePlannerScreenComposableSingletons.noIndicator,
        divider = RoutePlannerScreenComposableSingletons.noDivider,
    ) {
        vehicles.forEachIndexed { index, mode ->
            val selected = index == selectedVehicleIndex
            // Selection changes fade the tab background between the selected tag color and the
            // secondary color instead of switching it at once.
            val backgroundColor = animateColorAsState(
                targetValue =
                    if (selected) {
                        DropInTheme.colors.tagBgSelected
                    } else {
                        DropInTheme.colors.secondaryColor
                    },
            )
            // first tab only keeps a gap at its end, last tab only at its start
            val tabPadding =
                if (index == 0) {
                    // With a single tab, index 0 is also lastIndex, but this branch is checked
                    // first, so that tab gets only an end gap. Between two neighbouring tabs the
                    // gap is 5 + 5 = 10dp.
                    PaddingValues(end = 5.dp)
                } else if (index == vehicles.lastIndex) {
                    PaddingValues(start = 5.dp)
                } else {
                    PaddingValues(horizontal = 5.dp)
                }
            // The padding is applied after the fixed 36dp height, so it insets the content inside
            // that height instead of making the tab taller.
            Tab(
                selected = selected,
                onClick = VehicleSelectAction(onChangeVehicle, mode), // 更新选中的 tab
                modifier =
                    Modifier
                        .height(36.dp)
                        .padding(tabPadding),
                content = { VehicleTabContent(backgroundColor, mode, selected)(this) },
            )
        }
    }
}

/**
 * No key is passed, so items are identified by position only. A reordered list reuses item state
 * by index.
 */
@Composable
private fun RouteList(
    list: List<RoutePlannerViewModel.UIState.Routes>,
    onRouteClick: (RoutePlannerViewModel.UIState.Routes) -> Unit,
) {
    CommonList(
        modifier = Modifier.fillMaxWidth(),
    ) {
        items(list.size, null, ItemContentTypeProvider(list)) {
            RouteItemContent(list, onRouteClick, list)(this, it)
        }
    }
}

/**
 * The whole row is one click target, including the Go badge. The badge is a sibling in the outer
 * Box, aligned to center-end and drawn over the duration and distance column.
 */
@Composable
internal fun RouteItem(
    duration: String,
    distance: String,
    onClick: () -> Unit,
) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = mainVerticalPadding, vertical = 20.dp),
    ) {
        Column {
            Text(
                text = duration,
                style = DropInTheme.textStyles.title3(DropInTextStyles.Weight.Bold),
                color = DropInTheme.colors.titleTextColor,
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The distance tag is a fixed 26dp high and grows only in width with its text, with
            // 6dp of side padding.
            Box(
                modifier =
                    Modifier
                        .height(26.dp)
                        .background(DropInTheme.colors.tagBgUnSelected, DropInTheme.shapes.buttonShape)
                        .padding(horizontal = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = distance,
                    style = DropInTheme.textStyles.footnote(DropInTextStyles.Weight.Regular),
                    color = DropInTheme.colors.tagTextUnSelected,
                )
            }
        }
        Box(
            modifier =
                Modifier
                    .align(Alignment.CenterEnd)
                    .size(buttonSize)
                    .background(
                        DropInTheme.colors.primaryColor,
                        DropInTheme.shapes.searchBarShape,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.go),
                style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Regular),
                color = DropInTheme.colors.primaryContentColor,
            )
        }
    }
}

/**
 * The animation loops for as long as this view stays in composition and stops when loading ends
 * and the view is removed.
 */
@Composable
private fun LoadingRoute() {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = 15.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.pin_loading_icon))
        val progress by animateLottieCompositionAsState(
            composition,
            iterations = LottieConstants.IterateForever,
        )
        LottieAnimation(
            composition,
            progress,
            modifier = Modifier.size(34.dp, 46.dp),
        )

        Spacer(modifier = Modifier.height(10.dp))

        Text(
            text = stringResource(R.string.loading_route),
            style = DropInTheme.textStyles.caption2(DropInTextStyles.Weight.Regular),
            color = DropInTheme.colors.placeHolderColor,
        )
    }
}

/**
 * The icon URLs are derived from materialPath. If loading the main URL fails, the painter for the
 * default URL is shown.
 */
@Composable
private fun NoRouteView(
    materialPath: String,
    noRouteTexts: Pair<StringsWithLanguage?, StringsWithLanguage?>,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = mainVerticalPadding, vertical = 30.dp),
    ) {
        // icon
        val noRouteIconUrls = getNoRouteIconUrls(materialPath)
        // The ImageLoader is looked up from Koin's global context on each composition, not
        // injected as a parameter.
        val errorPainter =
            rememberAsyncImagePainter(
                noRouteIconUrls.defaultUrl,
                GlobalContext.get().get<ImageLoader>(),
            )
        AsyncImage(
            model = noRouteIconUrls.url,
            contentDescription = "",
            imageLoader = GlobalContext.get().get<ImageLoader>(),
            modifier = Modifier.size(60.dp),
            error = errorPainter,
        )
        Spacer(modifier = Modifier.width(16.dp))

        Column {
            // title
            Text(
                text =
                    noRouteTexts.first?.getNameWithLocale() ?: stringResource(R.string.no_route_text),
                style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Bold),
                color = DropInTheme.colors.titleTextColor,
            )

            // subtext
            Text(
                text = noRouteTexts.second?.getNameWithLocale()
                    ?: stringResource(R.string.no_route_subtext),
                style = DropInTheme.textStyles.footnote(DropInTextStyles.Weight.Regular),
                color = DropInTheme.colors.titleTextColor,
            )
        }
    }
}

/**
 * The effect is keyed on the sheet state object, so the collapse runs once each time the screen
 * enters composition and again only if a different state instance is supplied. It runs in the
 * screen's remembered scope, which is cancelled when the screen leaves composition.
 */
@Composable
private fun HandleBottomSheet(
    scope: CoroutineScope,
    bottomSheetState: MyBottomSheetState,
    density: Density,
) {
    DisposableEffect(bottomSheetState) {
        scope.launch { collapseBottomSheet(density, bottomSheetState) }

        // The sheet stays collapsed after the screen leaves; only its peek height goes back to
        // the default.
        BottomSheetPeekReset()
    }
}
