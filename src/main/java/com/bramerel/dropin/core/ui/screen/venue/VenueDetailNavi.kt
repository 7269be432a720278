/*
 * Registers the venue detail destination, giving the screen the shared view model from the
 * composition context and routing its actions to EventDispatcher, except sharing, which converts
 * the venue and hands it to the view model.
 */
package com.bramerel.dropin.core.ui.screen.venue

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.bramerel.dropin.core.event.EventDispatcher
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.utils.toBramerelUIVenueInfo

fun NavGraphBuilder.venueDetailNavi() {
    // This route string must equal VenueDetailRoute.routeName, or navigating there finds no
    // destination.
    composable(route = "venue_detail") {
        val vm = LocalDropInContext.current.bramerelDropInViewModel
        VenueDetailScreen(
            vm,
            EventDispatcher::dispatchVenueOnBuildingClick,
            EventDispatcher::dispatchVenueOnSearchByKeyword,
            EventDispatcher::dispatchVenueOnSearchByCategory,
            EventDispatcher::dispatchVenueOnDirect,
            EventDispatcher::dispatchVenueOnClose,
            EventDispatcher::dispatchVenueOnPoiClick,
            { vm.shareVenue(it.toBramerelUIVenueInfo()) }
        )
    }
}
