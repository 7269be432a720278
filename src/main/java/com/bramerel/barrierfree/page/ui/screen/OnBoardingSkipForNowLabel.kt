/*
 * Composable row label showing the localized skip-for-now text, colored with the hint color that
 * getHint derives from the current theme colors.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.theme.getHint

/**
 * The RowScope receiver limits it to a Row's content. The 16dp padding on all sides enlarges its
 * touch and layout area by 32dp in each direction.
 */
internal val skipForNowLabel: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(
      id = R.string.skip_for_now,
    ),
    modifier = Modifier.padding(all = 16.dp),
    style = MaterialTheme.typography.j.copy(
      color = getHint(MaterialTheme.colors),
    ),
  )
}
