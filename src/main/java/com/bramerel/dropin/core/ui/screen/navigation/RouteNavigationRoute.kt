/*
 * Carries optional start and destination points plus a required bound venue id.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.ui.route.Routes

class RouteNavigationRoute(
    internal val startPoint: DirectPoint? = null,
    internal val desPoint: DirectPoint? = null,
    internal val boundVenueId: String
): Routes {
    /**
     * Same string that routePlannerNavi registers its destination under.
     */
    override val routeName: String = "route_navigation"
}
