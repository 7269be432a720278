/*
 * Supplies the fixed route name "select_location_on_map" for the map location-picking destination.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.core.ui.route.Routes

class SelectLocationOnMapRoute : Routes {
    override val routeName: String
        get() = "select_location_on_map"
}
