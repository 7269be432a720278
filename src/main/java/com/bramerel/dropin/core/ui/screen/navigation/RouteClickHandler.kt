/*
 * A click callback bound to one position. On each call it reads list[index] at that moment and
 * passes that route to onRouteClick.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.core.viewmodel.RoutePlannerViewModel

internal class RouteClickHandler(
    private val onRouteClick: (RoutePlannerViewModel.UIState.Routes) -> Unit,
    private val list: List<RoutePlannerViewModel.UIState.Routes>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onRouteClick(list[index])
    }
}
