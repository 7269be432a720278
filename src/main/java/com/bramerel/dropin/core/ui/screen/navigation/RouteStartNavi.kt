/*
 * Adds the route_start destination to a NavGraphBuilder, with content from
 * RouteStartNaviComposableSingletons.destination.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

fun NavGraphBuilder.routeStartNavi() =
    composable(route = RouteStartRoute().routeName, content = RouteStartNaviComposableSingletons.destination)
