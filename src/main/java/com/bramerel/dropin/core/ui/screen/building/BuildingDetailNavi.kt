package com.bramerel.dropin.core.ui.screen.building

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.bramerel.dropin.core.beans.toBuildingInfo
import com.bramerel.dropin.core.event.EventDispatcher
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.ui.screen.venue.VenueDetailRoute

fun NavGraphBuilder.buildingDetailNavi() {
    // Uses the same name as BuildingDetailRoute.routeName; change both together.
    composable("building_detail") {
        val dropInVm = LocalDropInContext.current.bramerelDropInViewModel
        val naviController = LocalDropInContext.current.iNavController
        // Most callbacks only forward to EventDispatcher. Sharing and venue navigation are handled
        // here, and a null building on venue click navigates nowhere.
        BuildingDetailScreen(
            dropInVm = dropInVm,
            onSearch = { query ->
                EventDispatcher.dispatchBuildingOnSearchByKeyword(query)
            },
            onSearchBoxClicked = { building ->
                EventDispatcher.dispatchBuildingOnClose(building)
            },
            onCate = { category, pair ->
                EventDispatcher.dispatchBuildingOnSearchByCategory(category, pair)
            },
            onDirect = { building ->
                EventDispatcher.dispatchBuildingOnDirect(building)
            },
            onSelectPoi = { poi ->
                EventDispatcher.dispatchBuildingOnPoiClick(poi)
            },
            onShare = {
                dropInVm.shareBuilding(it.toBuildingInfo())
            },
            onVenueClick = {
               it?.let { building ->
                   naviController.navigateTo(VenueDetailRoute(building.venueId))
               }
            }
        )
    }
}
