package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.material.Icon
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import com.bramerel.dropin.core.ui.theme.DropInTheme

object RoutePlannerScreenComposableSingletons {
  internal val lambda1 =
    composableLambdaInstance(
      -482672067,
      false,
      @Composable {
        // Swap icon tinted with the theme's primary colour.
        Icon(
          painter = painterResource(com.bramerel.dropin.R.drawable.icon_swap),
          contentDescription = "",
          tint = DropInTheme.colors.primaryColor
        )
      }
    )

  /**
   * Receives the current tab positions but ignores them and emits nothing.
   */
  internal val lambda2 =
    composableLambdaInstance(
      1801490271,
      false,
      @Composable { it: List<TabPosition> ->
      }
    )

  /**
   * Emits no content.
   */
  internal val lambda3 =
    composableLambdaInstance(
      531848158,
      false,
      @Composable {
      }
    )
}
