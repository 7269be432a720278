package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import com.bramerel.dropin.core.event.EventDispatcher
import com.bramerel.dropin.core.ui.route.goTo
import com.bramerel.dropin.core.ui.route.localDropInContext
import com.bramerel.dropin.core.ui.screen.search.SearchInNavigationRoute

/**
 * Screen entry for the route planner; every callback reads the controller and view model from the
 * drop-in context captured at composition.
 */
object RoutePlannerNaviComposableSingletons {
  internal val lambda1 =
    composableLambdaInstance(
      -767830947,
      false,
      @Composable { it: NavBackStackEntry ->
        val navController = localDropInContext.current.navController
        val bramerelDropInViewModel = localDropInContext.current.bramerelDropInViewModel
        RoutePlannerScreen(
          bramerelDropInViewModel,
          { EventDispatcher.dispatchNavigationOnClose() },
          { navController.goTo(SearchInNavigationRoute()) },
          {
            // Navigation is started on the view model before RouteStartRoute is pushed, so that
            // screen opens after startNavigate has already run with this route.
            bramerelDropInViewModel.startNavigate(it)
            navController.goTo(RouteStartRoute())
          },
        )
      }
    )
}
