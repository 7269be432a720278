/*
 * Composable onboarding page that stacks an illustration, a title and one body paragraph in a
 * horizontally centered column that scrolls vertically. The caller's PaddingValues are applied
 * inside fixed 32dp side margins. The title's semantics come from SoundCorrectTitleSemantics, so
 * accessibility services skip it and reach the body text directly.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R

/**
 * The insets come before verticalScroll, so they shrink the scroll viewport rather than moving
 * with the content. For example, 32dp margins plus 24dp end padding from the caller leave a 56dp
 * end inset.
 */
internal val soundCorrectPage: @Composable (PaddingValues) -> Unit = {
  Column(
    modifier = Modifier.fillMaxSize().padding(start = 32.dp, end = 32.dp).padding(it)
        .verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // The illustration is stretched to the full width that remains inside the insets.
    Image(
      painter = painterResource(
          id = R.drawable.ic_on_boarding_sound_correct,
        ),
      contentDescription = "",
      modifier = Modifier.fillMaxWidth(fraction = 1f),
    )
    // The title sits 40dp below the image. With mergeDescendants = false it stays a separate
    // semantics node, which SoundCorrectTitleSemantics hides from accessibility services.
    Text(
      text = stringResource(
        id = R.string.tx_boarding_sound_correct_title,
      ),
      modifier = Modifier.padding(top = 40.dp).semantics(mergeDescendants =
          false,
        properties = SoundCorrectTitleSemantics),
      style = MaterialTheme.typography.a.copy(
        color = MaterialTheme.colors.c(),
      ),
    )
    // The body is a single localized paragraph placed 24dp below the title.
    Text(
      text = stringResource(
        id = R.string.tx_boarding_sound_correct_content,
      ),
      modifier = Modifier.padding(top = 24.dp),
      style = MaterialTheme.typography.j.copy(
        color = MaterialTheme.colors.c(),
      ),
    )
  }
}
