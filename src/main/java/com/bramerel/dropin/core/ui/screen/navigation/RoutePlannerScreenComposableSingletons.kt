/*
 * Holds fixed composable slots for the route planner screen: a swap icon tinted with the theme's
 * primary colour, and a tab indicator and a divider that draw nothing.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.material.Icon
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.bramerel.dropin.core.ui.theme.DropInTheme

object RoutePlannerScreenComposableSingletons {
  internal val swapIcon: @Composable () -> Unit =
      {
        Icon(
          painter = painterResource(com.bramerel.dropin.R.drawable.icon_swap),
          contentDescription = "",
          tint = DropInTheme.colors.primaryColor
        )
      }

  internal val noIndicator: @Composable (List<TabPosition>) -> Unit =
      { it: List<TabPosition> ->
      }

  internal val noDivider: @Composable () -> Unit =
      {
      }
}
