/*
 * Opens "shuttle_bus_not_arrived". Its options lambda runs while the options are built, before
 * navigating: it stops navigation, pops one entry, pops up to route preview while keeping it, then
 * clears the route.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavHostController
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

internal suspend fun dropOffNavigation(
    navControllers: NavHostController,
    mainActivityViewModel: MainActivityViewModel
) {
    navControllers.navigate("shuttle_bus_not_arrived") {
        mainActivityViewModel.stopNavi()
        navControllers.popBackStack()
        popUpTo("route_preview/{poiItems}") {
            inclusive = false
        }
        mainActivityViewModel.emptyRouteResponseDto()
    }
}
