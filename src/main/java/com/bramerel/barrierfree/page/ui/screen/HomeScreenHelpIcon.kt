/*
 * Composable lambda that draws a question-circle help icon and gives screen readers the localized
 * help string as its content description.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R

internal val helpIcon: @Composable () -> Unit = {
  Icon(
    painter = painterResource(
        id = R.drawable.question_circle,
      ),
    contentDescription = stringResource(
        id = R.string.help,
      ),
    modifier = Modifier.size(28.dp),
    tint = MaterialTheme.colors.e(),
  )
}
