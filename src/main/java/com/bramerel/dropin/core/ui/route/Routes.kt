/*
 * Holds the string routes that the navigation graph is keyed by, and provides an extension that
 * opens a Routes value by its name.
 */
package com.bramerel.dropin.core.ui.route

import androidx.navigation.NavController

interface Routes {

    /**
     * This is the string that goTo hands to navigate, so it must equal a registered route.
     */
    val routeName: String

    companion object {
        const val DISPATCH = "dispatch"
        const val VENUE_DETAIL = "venue_detail"
        const val BUILDING_DETAIL = "building_detail"
        const val SEARCH_BY_KEYWORD = "search_by_keyword"
        const val SEARCH_BY_CATEGORY = "search_by_category"
        const val POI_DETAIL = "poi_detail"
        const val ROUTE_START = "route_start"
        const val ROUTE_NAVIGATION = "route_navigation"
        const val SEARCH_IN_NAVIGATION = "search_in_navigation"
        const val SELECT_LOCATION_ON_MAP = "select_location_on_map"
        const val SHARE_LOCATION = "share_location"
    }
}

fun NavController.goTo(routes: Routes) {
    // The options block is empty, so each call pushes a new entry on the back stack, even when the
    // route is already on top.
    this.navigate(routes.routeName) {
    }
}
