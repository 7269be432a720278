/*
 * Holds the tip banner for the select-location-on-map screen: a full-width box with a translucent
 * backing in the search bar shape, holding one line of white text.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bramerel.dropin.R
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme

object SelectLocationOnMapScreenComposableSingletons {
  internal val selectedLocationTips: @Composable () -> Unit =
      {
        Box(
          modifier = Modifier
            .fillMaxWidth(1F)
            .padding(horizontal = mainVerticalPadding, vertical = 0.dp)
            .background(
              Color.Transparent.copy(alpha = 0.6f),
              DropInTheme.shapes.searchBarShape
            )
            .padding(horizontal = 20.dp, vertical = 8.dp)
        ) {
          // White text stands out against the dark translucent backing.
          Text(
            stringResource(R.string.selected_location_tips),
            color = Color.White,
            style = DropInTheme.textStyles
              .subHeadline(DropInTextStyles.Weight.Regular)
          )
        }
      }
}
