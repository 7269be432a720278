/*
 * Hosts a Compose screen that applies the caller's language and SDK config, draws the map behind a
 * three-section bottom sheet, and overlays a share popup. The map's onInitDone callback stores the
 * map controller and flips isMapOnLoaded, and only then are navigation and the floor selector
 * composed inside the sheet. showFloorSelector is shared state: the map's floor button sets it and
 * the selector's close callback clears it, and FloorSelector turns each change into a sheet expand
 * or half. The share popup reads the view model's share state, dispatches a share event chosen by
 * its type, and then always cancels the share.
 */
package com.bramerel.dropin.core.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.bramerel.dropin.R
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.DISdk
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.api.interfaces.INaviController
import com.bramerel.dropin.core.beans.BuildingInfo
import com.bramerel.dropin.core.beans.PoiInfo
import com.bramerel.dropin.core.beans.ShareLocationInfo
import com.bramerel.dropin.core.beans.VenueInfo
import com.bramerel.dropin.core.event.EventDispatcher
import com.bramerel.dropin.core.ui.components.MyBottomSheetState
import com.bramerel.dropin.core.ui.components.ShareType
import com.bramerel.dropin.core.ui.components.SharePopup
import com.bramerel.dropin.core.ui.components.TriSectionBottomSheet
import com.bramerel.dropin.core.ui.components.TriSectionBottomSheetState
import com.bramerel.dropin.core.ui.components.rememberTriSectionBottomSheetState
import com.bramerel.dropin.core.ui.map.BramerelMap
import com.bramerel.dropin.core.ui.route.BramerelDropInNavi
import com.bramerel.dropin.core.ui.screen.building.BuildingDetailRoute
import com.bramerel.dropin.core.ui.screen.selector.FloorSelectorScreen
import com.bramerel.dropin.core.ui.theme.BramerelDropInSDKTheme
import com.bramerel.dropin.core.utils.setLocale
import com.bramerel.dropin.core.viewmodel.core.BramerelDropInViewModel
import com.bramerel.dropin.impl.DropInUISDKImpl

import kotlin.math.roundToInt

/**
 * Builds the whole screen and passes the navigation controller to onNaviControllerReady once
 * navigation reports it, which can only happen after the map has loaded.
 */
@Composable
fun BramerelUIScreen(diConfig: DIConfig = DIConfig(), onNaviControllerReady: (INaviController) -> Unit) {
    // Both calls run on every recomposition of this function, not just the first.
    setLocale(LocalContext.current, diConfig.language)
    DISdk.setConfig(diConfig)
    val bottomSheetState = rememberTriSectionBottomSheetState()
    // The non-null assertion throws if no ViewModelStoreOwner is provided in the composition;
    // otherwise the provider hands back the view model held by that owner.
    val viewModel = ViewModelProvider(LocalViewModelStoreOwner.current!!)[BramerelDropInViewModel::class.java]
    var mapController by remember { mutableStateOf<IMapController?>(null) }
    var showFloorSelector by remember { mutableStateOf(false) }
    // A plain local rather than remembered state; the navigation callback sets it and the floor
    // selector's building callback reads it, so the building callback does nothing while it is
    // null.
    var iNaviController: INaviController? = null
    var isMapOnLoaded by remember { mutableStateOf(false) }

    TriSectionBottomSheet(
        bottomSheetState = bottomSheetState,
        peekHeight = { DropInUISDKImpl.bottomSheetPeekHeight.value },
        sheetContent = {
            HandleCopyright(bottomSheetState, diConfig.copyrightAlpha)
            Box(modifier = Modifier.statusBarsPadding()) {
                val config = DropInUISDKImpl.config
                // Navigation and floor selector need a loaded map controller
                if (isMapOnLoaded) {
                    BramerelDropInSDKTheme(
                        colors = config.colors,
                        textStyles = config.textStyles,
                        shapes = config.shapes
                    ) {
                        // isMapOnLoaded becomes true only in onInitDone, right after mapController
                        // is assigned, so the non-null assertion holds here.
                        BramerelDropInNavi(bottomSheetState, mapController!!, viewModel) {
                            iNaviController = it
                            onNaviControllerReady(it)
                        }
                    }

                    BramerelDropInSDKTheme(
                        colors = config.colors,
                        textStyles = config.textStyles,
                        shapes = config.shapes
                    ) {
                        // Closing the selector clears showFloorSelector, which FloorSelector's
                        // effect turns into a sheet half() call.
                        FloorSelector(
                            isShow = showFloorSelector,
                            mapControllerImp = mapController!!,
                            bottomSheetState = bottomSheetState,
                            bramerelDropInViewModel = viewModel,
                            onBuildingSelect = {
                                iNaviController?.navigateTo(BuildingDetailRoute(it))
                            }) {
                            showFloorSelector = false
                        }
                    }
                }
            }
        }
    ) {
        // Content behind the sheet; it reads the SDK-side config, while the share popup below
        // styles itself from the diConfig argument.
        val config = DropInUISDKImpl.config
        BramerelDropInSDKTheme(
            colors = config.colors,
            textStyles = config.textStyles,
            shapes = config.shapes
        ) {
            // onInitDone assigns the controller before setting the flag, so the sheet content
            // never sees the flag without a controller.
            BramerelMap(
                diConfig = config,
                showPin = viewModel.pinState.value,
                isChangingFrom = viewModel.isChangeFrom,
                bottomSheetState = bottomSheetState,
                isMovingCameraForFollowMode = viewModel.isMovingCameraForFollowMode,
                onInitDone = {
                    mapController = it
                    isMapOnLoaded = true
                },
                onFloorSelectorClick = {
                    showFloorSelector = true
                }
            )
        }
    }

    BramerelDropInSDKTheme(
        colors = diConfig.colors,
        textStyles = diConfig.textStyles,
        shapes = diConfig.shapes
    ) {
        // The pair's first value decides visibility; the second carries the share type and the
        // info object the callbacks dispatch.
        val shareState = viewModel.shareState.value
        SharePopup(
            showShare = shareState.first,
            state = shareState.second,
            onClose = {
                viewModel.cancelShare()
            },
            onShareCurrentLocation = {
                mapController?.currentLocation?.value?.let {
                    // venueId is always null here, and building and floor come from the current
                    // location. With no known location nothing is dispatched, but the share is
                    // still cancelled.
                    val locationInfo = ShareLocationInfo(
                        lat = it.latitude,
                        lon = it.longitude,
                        buildingId = it.building,
                        venueId = null,
                        floorId = it.floorInfo?.id
                    )
                    // The state is read again at click time.
                    when (viewModel.shareState.value.second.type) {
                        ShareType.Building -> EventDispatcher.dispatchBuildingOnShare(shareLocationInfo = locationInfo)
                        ShareType.Venue -> EventDispatcher.dispatchVenueOnShare(shareLocationInfo = locationInfo)
                        ShareType.POI -> EventDispatcher.dispatchPoiOnShare(shareLocationInfo = locationInfo)
                        else -> {}
                    }
                }
                viewModel.cancelShare()
            },
            onShare = {
                val info = viewModel.shareState.value.second.info
                when (viewModel.shareState.value.second.type) {
                    // Each cast assumes info matches the type; a mismatch throws a
                    // ClassCastException before cancelShare is reached.
                    ShareType.Building -> EventDispatcher.dispatchBuildingOnShare(info as BuildingInfo)
                    ShareType.Venue -> EventDispatcher.dispatchVenueOnShare(info as VenueInfo)
                    ShareType.POI -> EventDispatcher.dispatchPoiOnShare(info as PoiInfo)
                    else -> {}
                }
                viewModel.cancelShare()
            }
        )
    }
}

@Composable
private fun HandleCopyright(bottomSheetState: MyBottomSheetState, alpha: Float) {
    var showCopyright by remember { mutableStateOf(true) }
    // Hide the copyright while the sheet is fully expanded
    LaunchedEffect(bottomSheetState.targetValue) {
        // Keyed on targetValue rather than the settled state, so the logo hides as soon as the
        // sheet starts moving toward EXPAND and returns when it heads elsewhere.
        showCopyright = bottomSheetState.targetValue != TriSectionBottomSheetState.EXPAND
    }
    // Only the state holder is captured here; its value is read inside calculatePosition, when the
    // popup is positioned.
    val bottomSheetOffset = bottomSheetState.offset
    // Converts 16 dp to whole pixels for the current density and uses it as the x offset, with no
    // change for right-to-left layouts.
    val paddingStart = with(LocalDensity.current) { 16.dp.roundToPx() }
    if (showCopyright) {
        Popup(
            popupPositionProvider = object : PopupPositionProvider {
                override fun calculatePosition(
                    anchorBounds: IntRect,
                    windowSize: IntSize,
                    layoutDirection: LayoutDirection,
                    popupContentSize: IntSize
                ): IntOffset {
                    // Place the logo just above the top edge of the bottom sheet
                    val y = bottomSheetOffset.value - popupContentSize.height + 50
                    // Example: a sheet offset of 1200 px and a 60 px tall logo give y = 1200 - 60
                    // + 50 = 1190, so the logo's bottom sits at 1250 and its lowest 50 px overlap
                    // the sheet.
                    return IntOffset(paddingStart, y.roundToInt())
                }
            }
        ) {
            // Fixed at 87 by 22 dp, with the caller's alpha for transparency and an empty content
            // description.
            Image(
                painter = painterResource(R.drawable.bramerel_copyright),
                contentDescription = "",
                modifier = Modifier.size(87.dp, 22.dp),
                alpha = alpha
            )
        }
    }
}

/**
 * Ties the floor selector's visibility to the sheet position and composes the selector screen only
 * while it is shown.
 */
@Composable
private fun FloorSelector(
    isShow: Boolean,
    mapControllerImp: IMapController,
    bottomSheetState: MyBottomSheetState,
    bramerelDropInViewModel: BramerelDropInViewModel,
    onBuildingSelect: ((bId: String) -> Unit), onClose: (() -> Unit)
) {

    // Also runs on first composition, where isShow is false, so the sheet is moved to half as soon
    // as the map finishes loading and this selector first appears.
    LaunchedEffect(isShow) {
        if (isShow) {
            bottomSheetState.expand()
        } else {
            bottomSheetState.half()
        }
    }
    if (isShow) {
        // The same view model and sheet state used by navigation are handed on, so the selector
        // drives the one shared sheet.
        FloorSelectorScreen(mapControllerImp, bottomSheetState, bramerelDropInViewModel, onBuildingSelect, onClose)
    }
}
