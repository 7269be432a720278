/*
 * Shows one venue's details in a bottom sheet and keeps the map in step with it. VenueDetailScreen
 * gets the view model and collects its state and event flows. It starts a fetch for the route's
 * venue and opens the sheet to half height, then passes the collected values to
 * VenueDetailMainContent. The map work runs in LaunchedEffects: moving the camera, switching the
 * venue and adding permanent point annotations. Each of those effects calls back into the view
 * model once its map calls are made.
 */
package com.bramerel.dropin.core.ui.screen.venue

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.bramerel.dropin.R
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.constant.IconUrls
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.components.Address
import com.bramerel.dropin.core.ui.components.BottomSheetWrapper
import com.bramerel.dropin.core.ui.components.BuildingsHighLight
import com.bramerel.dropin.core.ui.components.CategoryButtonBox
import com.bramerel.dropin.core.ui.components.Contact
import com.bramerel.dropin.core.ui.components.DetailsSection
import com.bramerel.dropin.core.ui.components.MyBottomSheetState
import com.bramerel.dropin.core.ui.components.OpeningHour
import com.bramerel.dropin.core.ui.components.Photos
import com.bramerel.dropin.core.ui.components.ScrollableColumn
import com.bramerel.dropin.core.ui.components.SearchBar
import com.bramerel.dropin.core.ui.components.ShareButton
import com.bramerel.dropin.core.ui.components.ShopHighLight
import com.bramerel.dropin.core.ui.components.TitleBox
import com.bramerel.dropin.core.ui.components.Website
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.ui.utils.ShowErrorToast
import com.bramerel.dropin.core.ui.utils.getDisplayString
import com.bramerel.dropin.core.utils.getAddressWithLocale
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.dropin.core.utils.sort
import com.bramerel.dropin.core.utils.toPermanentPointAnnotation
import com.bramerel.dropin.core.viewmodel.VenueDetailViewModel
import com.bramerel.dropin.core.viewmodel.core.VenueThings
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import org.koin.androidx.compose.koinViewModel

private const val TAG = "VenueDetailScreen"

/**
 * Entry composable for the venue route. Every user action leaves through the callbacks, and
 * onShare defaults to a no-op, so callers that leave it out get a share button that does nothing.
 */
@Composable
fun VenueDetailScreen(
    venueThings: VenueThings,
    onBuildingItemClick: (String) -> Unit,
    onSearchBarClick: (String) -> Unit,
    onCategoryButtonClick: (String, Pair<String, String>) -> Unit,
    onDirection: (VenueInfo) -> Unit,
    onClose: () -> Unit,
    onPoiClick: (Poi) -> Unit,
    onShare: ((VenueInfo) -> Unit) = {},
) {
    // Koin resolves the view model for the current ViewModelStoreOwner, so recompositions reuse
    // the same instance and its loaded state.
    val viewModel = koinViewModel<VenueDetailViewModel>()
    // state carries the venue data and the one-shot map flags, while event carries only the
    // loading flag. Each new emission recomposes this function.
    val state by viewModel.state.collectAsState()
    val event by viewModel.event.collectAsState()

    HandleBottomSheet(LocalDropInContext.current.bottomSheetState)
    ShowErrorToast(viewModel)
    // Categories listed in config.permanentlyDisplayedCategory go to the fetch as the ids whose
    // POIs stay pinned on the map.
    FetchVenueData(venueThings.venueDetailTarget, viewModel, venueThings.config.permanentlyDisplayedCategory)

    VenueDetailMainContent(
        isLoading = event.isLoading,
        venueInfo = state.venue,
        categories = state.categories,
        permanentlyShowPois = state.permanentlyShowPois,
        shops = state.shops,
        needToZoom = state.needToZoom,
        needToAddPermanentPois = state.needToAddPermanentPois,
        viewModel = viewModel,
        mapController = LocalDropInContext.current.mapController,
        diConfig = venueThings.config,
        onBuildingItemClick = onBuildingItemClick,
        onSearchBarClick = onSearchBarClick,
        onCategoryButtonClick = onCategoryButtonClick,
        onDirection = onDirection,
        onPoiClick = onPoiClick,
        onClose = onClose,
        onShare = onShare
    )
}

/**
 * Renders from the values passed in. The only side effects are the two map effects at the top,
 * which start on every composition but act only when their flags are set.
 */
@Composable
private fun VenueDetailMainContent(
    isLoading: Boolean,
    venueInfo: VenueInfo?,
    categories: List<Pair<IconUrls, Pair<String, String>>>,
    permanentlyShowPois: List<Poi>,
    shops: List<Poi>,
    needToZoom: Boolean,
    needToAddPermanentPois: Boolean,
    viewModel: VenueDetailViewModel,
    mapController: IMapController,
    diConfig: DIConfig,
    onBuildingItemClick: (String) -> Unit,
    onSearchBarClick: (String) -> Unit,
    onCategoryButtonClick: (String, Pair<String, String>) -> Unit,
    onDirection: ((VenueInfo) -> Unit),
    onPoiClick: (Poi) -> Unit,
    onClose: () -> Unit,
    onShare: ((VenueInfo) -> Unit),
) {
    ZoomToVenue(
        needToZoom = needToZoom,
        venueInfo = venueInfo,
        mapController = mapController,
        viewModel = viewModel
    )
    ShowPermanentPois(
        needToAddPermanentPois = needToAddPermanentPois,
        permanentlyShowPois = permanentlyShowPois,
        mapController = mapController,
        viewModel = viewModel,
        materialPath = diConfig.materialPath
    )
    // Back presses inside the sheet go to onClose, the same callback the title's close icon may
    // use.
    BottomSheetWrapper(backInterceptor = onClose, isLoading = isLoading) {
        // A null venue shows the load-failed text in place of every venue section.
        if (venueInfo == null) {
            Text(
                text = stringResource(R.string.load_failed),
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        } else {
            // Address may be null; both the title subtitle and the details address then receive
            // null.
            val address = venueInfo.getAddressWithLocale()

            // The close icon is passed only when showVenueBackIcon is set; otherwise TitleBox gets
            // null for onClosePress.
            TitleBox(
                venueInfo.getNameWithLocale(),
                address?.getDisplayString(),
                null,
                null,
                onClosePress = if (diConfig.showVenueBackIcon) onClose else null
            )

            Row(
                modifier = Modifier
                    .padding(mainVerticalPadding, 0.dp)
            ) {
                // Weight 1f lets the search bar take whatever row width the optional share button
                // leaves.
                SearchBar(
                    modifier = Modifier.weight(1f),
                    onSearchBarClick = { onSearchBarClick(venueInfo.id) }
                )
                // The 12dp spacer sits inside the same check, so no gap is left when the share
                // button is hidden.
                if (diConfig.shareButtonDisplay) {
                    Spacer(modifier = Modifier.width(12.dp))
                    ShareButton {
                        onShare(venueInfo)
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            ScrollableColumn(scrollState = rememberScrollState()) {
                // A category tap forwards this venue's id together with the tapped pair, so the
                // receiver knows which venue to search in.
                CategoryButtonBox(categorySet = categories) {
                    onCategoryButtonClick(venueInfo.id, it)
                }

                // images
                Photos(emptyList(), 12.dp, 0.dp)

                Spacer(modifier = Modifier.height(20.dp))

                // shop highlights
                if (shops.isNotEmpty()) {
                    // A configured venueHighLightShopTitle wins; the string resource is used only
                    // when that title is null.
                    ShopHighLight(
                        title = diConfig.venueHighLightShopTitle?.getNameWithLocale()
                            ?: stringResource(id = R.string.shop_highlights),
                        shops = shops,
                        onClick = onPoiClick,
                    )

                    Spacer(modifier = Modifier.height(20.dp))
                }

                // building highlights
                if (diConfig.buildingListDisplay && venueInfo.buildings.size > 1) {
                    // Reached only when buildingListDisplay is on and the venue has at least two
                    // buildings; a one-building venue skips the list and its spacer.
                    val sortedBuildings = venueInfo.buildings.sort()
                    BuildingsHighLight(
                        buildings = sortedBuildings,
                        materialPath = diConfig.materialPath,
                        onClick = { onBuildingItemClick(it.buildingId) }
                    )

                    Spacer(modifier = Modifier.heightIn(min = 20.dp))
                }

                // Only the address is filled; contact, website and opening hours always receive
                // null here.
                DetailsSection {
                    Address(address?.getDisplayString(), null)

                    Contact(null)

                    Website(null)

                    OpeningHour(null)
                }
            }
        }
    }
}

/**
 * Fits the camera to the venue's bounding box and then switches the map to that venue, once per
 * raised flag.
 */
@Composable
private fun ZoomToVenue(
    needToZoom: Boolean,
    venueInfo: VenueInfo?,
    mapController: IMapController,
    viewModel: VenueDetailViewModel
) {
    // Keyed on both values, so the effect restarts when the flag turns on or when the venue
    // arrives after loading.
    LaunchedEffect(needToZoom, venueInfo) {
        if (needToZoom && venueInfo != null) {
            // fit to bbox of this venue
            mapController.moveCameraByBounds(venueInfo.bbox.run {
                // The bounds come from two opposite corners of the bbox. For example, maxLat
                // 22.30/maxLon 114.18 and minLat 22.29/minLon 114.16 give a box spanning 0.01 in
                // latitude and 0.02 in longitude.
                LatLngBounds.Builder()
                    .include(LatLng(maxLat.toDouble(), maxLon.toDouble()))
                    .include(LatLng(minLat.toDouble(), minLon.toDouble()))
                    .build()
            })
            // switch the venue after moving camera
            mapController.switchVenue(venueInfo.id)
            // no more need to zoom again
            viewModel.zoomed()
        }
    }
}

/**
 * Adds the pinned POIs to the map as permanent annotations, using materialPath for their icon
 * resources.
 */
@Composable
private fun ShowPermanentPois(
    needToAddPermanentPois: Boolean,
    permanentlyShowPois: List<Poi>,
    mapController: IMapController,
    viewModel: VenueDetailViewModel,
    materialPath: String
) {
    LaunchedEffect(needToAddPermanentPois, permanentlyShowPois) {
        // With an empty list nothing is added, and addPermanentPoisDone is not called either.
        if (needToAddPermanentPois && permanentlyShowPois.isNotEmpty()) {
            mapController.addPermanentPointAnnotations(permanentlyShowPois.map { poi ->
                poi.toPermanentPointAnnotation(materialPath)
            })
            viewModel.addPermanentPoisDone()
        }
    }
}

@Composable
private fun FetchVenueData(
    target: VenueDetailRoute,
    viewModel: VenueDetailViewModel,
    permanentlyShowPois: List<String>
) {
    // Keyed only on target, so a new route reruns the fetch, while a changed category list alone
    // does not.
    LaunchedEffect(target) {
        viewModel.getVenueDetail(target.venueId, permanentlyShowPois)
    }
}

@Composable
private fun HandleBottomSheet(bottomSheetState: MyBottomSheetState) {
    // The Unit key makes this run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        bottomSheetState.half()
    }
}
