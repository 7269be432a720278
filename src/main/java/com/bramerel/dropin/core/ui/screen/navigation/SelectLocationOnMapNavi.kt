/*
 * Adds the select_location_on_map destination to a NavGraphBuilder, using RouteStartNavi's pattern
 * with its own content.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

fun NavGraphBuilder.selectLocationOnMapNavi() =
    composable(route = SelectLocationOnMapRoute().routeName, content = SelectLocationOnMapNaviComposableSingletons.destination)
