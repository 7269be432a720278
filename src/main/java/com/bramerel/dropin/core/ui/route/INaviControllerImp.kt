/*
 * Wraps a NavController so that each screen request first hands its route data to the shared
 * BramerelDropInViewModel and then navigates. Detail routes are deduplicated: if a screen of that
 * kind is already on the back stack, the stack is popped back to it so it shows the new target,
 * and no copy is pushed. Back-stack lookups match route strings by substring.
 */
package com.bramerel.dropin.core.ui.route

import androidx.navigation.NavController
import com.bramerel.dropin.api.interfaces.INaviController
import com.bramerel.dropin.core.ui.screen.building.BuildingDetailRoute
import com.bramerel.dropin.core.ui.screen.navigation.RouteNavigationRoute
import com.bramerel.dropin.core.ui.screen.poi.PoiDetailRoute
import com.bramerel.dropin.core.ui.screen.search.SearchByCategoryRoute
import com.bramerel.dropin.core.ui.screen.search.SearchByKeywordRoute
import com.bramerel.dropin.core.ui.screen.share.ShareLocationRoute
import com.bramerel.dropin.core.ui.screen.venue.VenueDetailRoute
import com.bramerel.dropin.core.viewmodel.core.BramerelDropInViewModel

class INaviControllerImp(
    private val naviController: NavController,
    private val bramerelDropInViewModel: BramerelDropInViewModel
) : INaviController {
    /**
     * This is true when any back-stack entry, not only the top one, has a route containing name as
     * a substring.
     */
    override fun contains(name: String): Boolean {
        return naviController.currentBackStack.value.any {
            it.destination.route?.contains(name) == true
        }
    }

    override val currentScreenName: String?
        get() = naviController.currentBackStackEntry?.destination?.route


    override fun navigateTo(route: Routes) {
        when (route) {
            is VenueDetailRoute -> {
                // The target is changed before the stack check, so the screen that gets reused
                // reads the new target.
                bramerelDropInViewModel.changeTarget(route)
                if (contains("venue_detail")) {
                    navigateUp("venue_detail", false)
                    // Returning here skips goTo, so no second detail screen is pushed.
                    return
                }
            }

            is BuildingDetailRoute -> {
                bramerelDropInViewModel.changeTarget(route)
                if (contains("building_detail")) {
                    navigateUp("building_detail", false)
                    return
                }
            }

            is PoiDetailRoute -> {
                bramerelDropInViewModel.changeTarget(route)
                if (contains("poi_detail")) {
                    navigateUp("poi_detail", false)
                    return
                }
            }

            is SearchByCategoryRoute -> {
                bramerelDropInViewModel.setCategorySearchInfo(route)
            }

            is SearchByKeywordRoute -> {
                bramerelDropInViewModel.setKeywordSearchInfo(route)
            }

            is RouteNavigationRoute -> {
                bramerelDropInViewModel.setUp(route)
            }

            is ShareLocationRoute -> {
                bramerelDropInViewModel.setShareLocationRoute(route)
            }
        }
        // This is reached for every route except a detail route whose screen was already on the
        // stack.
        naviController.goTo(route)
    }

    override fun navigateUp(route: String?, inclusive: Boolean) {
        if (route == null) {
            naviController.navigateUp()
        } else {
            // find walks the stack from its root, so with several matches it pops back to the
            // oldest one. With no match the call returns without popping, and popped state is not
            // saved.
            naviController.popBackStack(
                naviController.currentBackStack.value.find { it.destination.route?.contains(route) == true }?.destination?.route
                    ?: return,
                inclusive,
                false
            )
        }
    }

}
