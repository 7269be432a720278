package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import com.bramerel.dropin.core.ui.route.localDropInContext

object RouteStartNaviComposableSingletons {
  internal val lambda1 =
    composableLambdaInstance(
      1022653885,
      false,
      @Composable { it: NavBackStackEntry ->
        val navController = localDropInContext.current.navController
        // The view model comes from the same drop-in context as navController; the only callback
        // forwards to navController.p().
        RouteStartScreen(
          localDropInContext.current.bramerelDropInViewModel,
          { navController.p() }
        )
      }
    )
}
