/*
 * Carries a building id and a fit-bounds flag, which defaults to true, under the "building_detail"
 * route name.
 */
package com.bramerel.dropin.core.ui.screen.building

import com.bramerel.dropin.core.ui.route.Routes

class BuildingDetailRoute(internal val buildingId: String, internal val fitBounds: Boolean = true) :
    Routes {
    override val routeName: String = "building_detail"
}
