/*
 * Sets up the drop-in screen flow: it creates one NavController, publishes it to the screens
 * through LocalDropInContext, and hosts the navigation graph in a full-size transparent Box. The
 * DropInContext also carries the view model, map controller, bottom sheet state and a navi
 * controller made from the same NavController. While this content stays composed, three collectors
 * turn clicks on POIs, buildings and bare coordinates on the map into EventDispatcher events.
 * Last, the navi controller is passed to the caller.
 */
package com.bramerel.dropin.core.ui.route

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.api.interfaces.INaviController
import com.bramerel.dropin.core.event.EventDispatcher
import com.bramerel.dropin.core.ui.components.MyBottomSheetState
import com.bramerel.dropin.core.viewmodel.core.BramerelDropInViewModel

import com.bramerel.dropin.core.ui.screen.building.buildingDetailNavi
import com.bramerel.dropin.core.ui.screen.dispatch.dispatchNavi
import com.bramerel.dropin.core.ui.screen.navigation.routePlannerNavi
import com.bramerel.dropin.core.ui.screen.navigation.routeStartNavi
import com.bramerel.dropin.core.ui.screen.navigation.selectLocationOnMapNavi
import com.bramerel.dropin.core.ui.screen.poi.poiDetailNavi
import com.bramerel.dropin.core.ui.screen.search.searchByCategoryNavi
import com.bramerel.dropin.core.ui.screen.search.searchByKeywordNavi
import com.bramerel.dropin.core.ui.screen.search.searchInNavigationNavi
import com.bramerel.dropin.core.ui.screen.share.shareLocationNavi
import com.bramerel.dropin.core.ui.screen.venue.venueDetailNavi

/**
 * Hosts the drop-in navigation graph and forwards map click events to the [EventDispatcher].
 */
@Composable
fun BramerelDropInNavi(
    bottomSheetState: MyBottomSheetState,
    mapController: IMapController,
    bramerelDropInViewModel: BramerelDropInViewModel,
    onNaviControllerReady: (INaviController) -> Unit
) {
    val navController = rememberNavController()
    // The NavHost below and this controller use the same navController, so both drive one back
    // stack.
    val naviController = getNaviController(navController, bramerelDropInViewModel)

    // Screens inside read these objects from LocalDropInContext instead of receiving them as
    // parameters.
    CompositionLocalProvider(
        LocalDropInContext provides DropInContext(
            bramerelDropInViewModel = bramerelDropInViewModel,
            mapController = mapController,
            bottomSheetState = bottomSheetState,
            navController = navController,
            iNavController = naviController
        )
    ) {
        // The Unit key starts this effect once, when the content enters composition, and cancels
        // it when the content leaves. Each collect suspends while its flow is active, so every
        // flow gets its own effect to be collected in parallel.
        LaunchedEffect(key1 = Unit) {
            mapController.poiFromMapClick.collect {
                EventDispatcher.dispatchMapOnPoiClick(
                    it
                )
            }
        }
        LaunchedEffect(key1 = Unit) {
            mapController.buildingFromMapClick.collect {
                EventDispatcher.dispatchMapOnBuildingClick(
                    it
                )
            }
        }
        LaunchedEffect(key1 = Unit) {
            mapController.coordinateFromMapClick.collect {
                EventDispatcher.dispatchMapOnClick(
                    it
                )
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
        ) {
            // NavHost requires that one of the builders below registers a route equal to
            // Routes.DISPATCH, since that route is shown first.
            NavHost(navController = navController, startDestination = Routes.DISPATCH) {
                dispatchNavi()
                venueDetailNavi()
                buildingDetailNavi()
                searchByKeywordNavi()
                searchByCategoryNavi()
                poiDetailNavi()
                routePlannerNavi()
                routeStartNavi()
                searchInNavigationNavi()
                selectLocationOnMapNavi()
                shareLocationNavi()
            }
            // This call runs during composition, so a recomposition of the Box can call it again.
            onNaviControllerReady(naviController)
        }
    }
}
