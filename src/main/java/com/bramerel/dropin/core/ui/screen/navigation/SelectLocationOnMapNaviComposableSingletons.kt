package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.ui.route.LocalDropInContext

object SelectLocationOnMapNaviComposableSingletons {
  internal val destination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { it: NavBackStackEntry ->
        val navController = LocalDropInContext.current.navController
        val bramerelDropInViewModel = LocalDropInContext.current.bramerelDropInViewModel
        // The first callback handles a chosen point. The second pops the back stack.
        SelectLocationOnMapScreen(
          { directPoint: DirectPoint ->
            // The entry is read before the route point is produced; its destination is popped back to afterwards
            val backStackEntry = navController.previousBackStackEntry!!
            bramerelDropInViewModel.produceRoutePoint(directPoint)
            // inclusive = false keeps the destination read above on the stack and removes only the
            // entries over it, so the user lands back on that screen.
            navController.popBackStack(destinationId = backStackEntry.destination.id, inclusive = false)
          },
          { navController.popBackStack() }
        )
      }
}
