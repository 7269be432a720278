/*
 * Contract for the navigation screen: read-only route endpoints, bounds id, travel mode and chosen
 * path, plus the setters that change them. It extends SearchThings, so a navigation implementation
 * also carries the search bounds and category.
 */
package com.bramerel.dropin.core.viewmodel.core

import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.ui.screen.navigation.RouteNavigationRoute
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto

interface NavigationThings : SearchThings {

    val startPoint: DirectPoint?

    val desPoint: DirectPoint?

    val searchBoundsId: String

    val currentRoute: PathDto?

    val vehicle: DIConfig.NavigationMode

    val isChangeFrom: Boolean

    /**
     * Fills the start point when isChangeFrom is true, and the destination point otherwise.
     */
    fun produceRoutePoint(point: DirectPoint?)

    fun changeRoutePoint(changeFrom: Boolean)

    fun startNavigate(pathDto: PathDto)

    fun setUp(route: RouteNavigationRoute)

    fun changeVehicle(vehicle: DIConfig.NavigationMode)
}
