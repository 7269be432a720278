package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.bramerel.dropin.core.ui.route.LocalDropInContext

object RouteStartNaviComposableSingletons {
  internal val destination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { it: NavBackStackEntry ->
        val navController = LocalDropInContext.current.navController
        // The view model comes from the same drop-in context as navController; the only callback
        // pops the back stack.
        RouteStartScreen(
          LocalDropInContext.current.bramerelDropInViewModel,
          { navController.popBackStack() }
        )
      }
}
