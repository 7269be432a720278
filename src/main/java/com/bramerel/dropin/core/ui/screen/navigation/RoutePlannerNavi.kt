/*
 * Registers the "route_navigation" destination, taking its content from
 * RoutePlannerNaviComposableSingletons.destination instead of an inline lambda.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

fun NavGraphBuilder.routePlannerNavi() {
    composable(route = "route_navigation", content = RoutePlannerNaviComposableSingletons.destination)
}
