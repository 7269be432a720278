/*
 * Registers the "building_detail" destination in the navigation graph and wires the building
 * detail screen's callbacks. Search, close, category search, directions and POI clicks go to
 * EventDispatcher. Sharing goes through the drop-in view model. Address clicks navigate through
 * the drop-in navigation controller, and both the view model and the controller are read from
 * LocalDropInContext.
 */
package com.bramerel.dropin.core.ui.screen.building

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.bramerel.dropin.core.beans.toBuildingInfo
import com.bramerel.dropin.core.event.EventDispatcher
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.ui.screen.venue.VenueDetailRoute

fun NavGraphBuilder.buildingDetailNavi() {
    // This string is the same value as BuildingDetailRoute's routeName.
    composable("building_detail") {
        val dropInVm = LocalDropInContext.current.bramerelDropInViewModel
        val naviController = LocalDropInContext.current.iNavController
        // The view model is passed in as the screen's building data. A null building from an
        // address click is ignored; otherwise the venue detail route opens for that building's
        // venueId.
        BuildingDetailScreen(
            buildingThings = dropInVm,
            onSearchBarClick = { query ->
                EventDispatcher.dispatchBuildingOnSearchByKeyword(query)
            },
            onBackPress = { building ->
                EventDispatcher.dispatchBuildingOnClose(building)
            },
            onCategoryButtonClick = { category, pair ->
                EventDispatcher.dispatchBuildingOnSearchByCategory(category, pair)
            },
            onDirection = { building ->
                EventDispatcher.dispatchBuildingOnDirect(building)
            },
            onPoiClick = { poi ->
                EventDispatcher.dispatchBuildingOnPoiClick(poi)
            },
            onShare = {
                dropInVm.shareBuilding(it.toBuildingInfo())
            },
            onAddressClick = {
               it?.let { building ->
                   naviController.navigateTo(VenueDetailRoute(building.venueId))
               }
            }
        )
    }
}
