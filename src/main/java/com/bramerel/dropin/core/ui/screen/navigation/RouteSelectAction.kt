/*
 * Lets a PathDto callback accept a Routes UI state. Each call takes the route's path and passes
 * only that to onRouteClick.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.core.viewmodel.RoutePlannerViewModel
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto

internal class RouteSelectAction(
    private val onRouteClick: (PathDto) -> Unit
) : (RoutePlannerViewModel.UIState.Routes) -> Unit {
    override fun invoke(routes: RoutePlannerViewModel.UIState.Routes) {
        onRouteClick.invoke(routes.path)
    }
}
