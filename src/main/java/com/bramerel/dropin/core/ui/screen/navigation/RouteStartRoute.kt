/*
 * Supplies the fixed route name "route_start" for the route-start navigation destination.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.core.ui.route.Routes

class RouteStartRoute : Routes {
    override val routeName: String
        get() = "route_start"
}
