package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.ui.route.localDropInContext

object SelectLocationOnMapNaviComposableSingletons {
  internal val lambda1 =
    composableLambdaInstance(
      1590780217,
      false,
      @Composable { it: NavBackStackEntry ->
        val navController = localDropInContext.current.navController
        val bramerelDropInViewModel = localDropInContext.current.bramerelDropInViewModel
        // The first callback handles a chosen point. The second forwards to navController.p().
        SelectLocationOnMapScreen(
          { directPoint: DirectPoint ->
            // The entry is read before the route point is produced; its destination is popped back to afterwards
            val backStackEntry = navController.e()
            bramerelDropInViewModel.produceRoutePoint(directPoint)
            // inclusive = false keeps the destination read above on the stack and removes only the
            // entries over it, so the user lands back on that screen.
            navController.popBackStack(destinationId = backStackEntry.destination.id, inclusive = false)
          },
          { navController.p() }
        )
      }
    )
}
