/*
 * Holds composable lambdas for the route start screen: the row content of the follow-mode
 * shortcut, and two preview bodies that render FollowModeShortcut and StepCard with fixed data.
 * The shortcut content relies on the surrounding RowScope to place its parts side by side.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bramerel.dropin.R
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.viewmodel.RouteStartViewModel
import com.bramerel.map.mapxusmap.api.map.model.LatLng

internal object RouteStartScreenComposableSingletons {
  /**
   * Icon, a 6 dp spacer and the label sit in one row; maxLines = 1 keeps the bold footnote label
   * to a single line.
   */
  val followModeShortcutContent: @Composable RowScope.() -> Unit =
      {
        Icon(
          painter = painterResource(R.drawable.icon_follow_shortcut),
          contentDescription = ""
        )
        Spacer(Modifier.width(6.dp))
        Text(
          text = stringResource(R.string.use_follow_mode),
          maxLines = 1,
          style = DropInTheme.textStyles.footnote(DropInTextStyles.Weight.Bold)
        )
      }

  /**
   * Renders the shortcut with an empty trailing lambda, so nothing happens when the preview
   * reacts.
   */
  val followModeShortcutPreview: @Composable BoxScope.() -> Unit =
      {
        FollowModeShortcut { }
      }

  /**
   * Feeds StepCard three steps that share an icon and a 0,0 position, the first with a very long
   * first string. The pager state's page count of 3 matches the three steps. The two zeros, true
   * and the empty trailing lambda are passed by position.
   */
  val stepCardPreview: @Composable BoxScope.() -> Unit =
      {
        StepCard(
          listOf(
            RouteStartViewModel.UIState.Step(
              R.drawable.icon_elevator_up,
              "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa",
              "aaa",
              LatLng(0.0, 0.0)
            ),
            RouteStartViewModel.UIState.Step(
              R.drawable.icon_elevator_up,
              "aaa",
              "aaa",
              LatLng(0.0, 0.0)
            ),
            RouteStartViewModel.UIState.Step(
              R.drawable.icon_elevator_up,
              "aaa",
              "aaa",
              LatLng(0.0, 0.0)
            )
          ),
          rememberPagerState { 3 },
          0,
          0,
          true
        ) { }
      }
}
