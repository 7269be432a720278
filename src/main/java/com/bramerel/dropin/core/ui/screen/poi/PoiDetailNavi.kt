/*
 * Registers the poi_detail destination, taking the view model and navigation controller from
 * LocalDropInContext and wiring PoiDetailScreen's callbacks. Back and direction taps are sent to
 * EventDispatcher, share goes to the view model, and an address tap opens the venue detail for the
 * POI's venue.
 */
package com.bramerel.dropin.core.ui.screen.poi

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.bramerel.dropin.core.event.EventDispatcher
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.ui.screen.venue.VenueDetailRoute
import com.bramerel.dropin.core.utils.toDirectPoint
import com.bramerel.dropin.core.utils.toPoiInfo

fun NavGraphBuilder.poiDetailNavi() =
    composable(route = "poi_detail") {
        val viewModel = LocalDropInContext.current.bramerelDropInViewModel
        val naviController = LocalDropInContext.current.iNavController
        PoiDetailScreen(
            poiThings = viewModel,
            onBackPress = { poi ->
                EventDispatcher.dispatchPoiOnClose(poi?.toPoiInfo())
            },
            onDirectionClick = { poi ->
                EventDispatcher.dispatchPoiOnDirect(poi.toDirectPoint(), poi.venueId)
            },
            onShareClick = {
                viewModel.sharePoi(
                    it.toPoiInfo()
                )
            },
            onAddressClick = { poi ->
                if (poi != null) {
                    // This runs only for a non-null POI, so a null one leaves the current screen
                    // in place.
                    naviController.navigateTo(VenueDetailRoute(poi.venueId))
                }
            }
        )
    }
