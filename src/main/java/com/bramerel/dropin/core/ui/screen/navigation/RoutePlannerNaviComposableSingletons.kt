/*
 * Supplies the route planner's navigation destination. It reads the nav controller and view model
 * from LocalDropInContext and hands RoutePlannerScreen three callbacks: close dispatches a
 * navigation close event, search opens SearchInNavigationRoute, and start begins navigation and
 * opens the route start screen.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.bramerel.dropin.core.event.EventDispatcher
import com.bramerel.dropin.core.ui.route.goTo
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.ui.screen.search.SearchInNavigationRoute

object RoutePlannerNaviComposableSingletons {
  internal val destination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { it: NavBackStackEntry ->
        val navController = LocalDropInContext.current.navController
        val bramerelDropInViewModel = LocalDropInContext.current.bramerelDropInViewModel
        RoutePlannerScreen(
          bramerelDropInViewModel,
          { EventDispatcher.dispatchNavigationOnClose() },
          { navController.goTo(SearchInNavigationRoute()) },
          {
            // startNavigate runs with the callback's value before RouteStartRoute is pushed, so
            // the view model is updated first.
            bramerelDropInViewModel.startNavigate(it)
            navController.goTo(RouteStartRoute())
          },
        )
      }
}
