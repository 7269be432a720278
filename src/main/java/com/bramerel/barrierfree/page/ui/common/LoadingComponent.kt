/*
 * Provides two loading indicators. One is a small rounded box with a spinning progress indicator
 * that screen readers skip. The other is a focusable row that fills the available space, with a
 * loading label and an icon turned by a coroutine loop, and whose children merge into one
 * accessibility node.
 */
package com.bramerel.barrierfree.page.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import kotlinx.coroutines.delay
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.screen.EmptySemanticsBlock

@Composable
fun LoadingComponent() {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .size(100.dp)
            // Hide the loading box from accessibility services.
            .clearAndSetSemantics { }
            .background(MaterialTheme.colors.background, shape = RoundedCornerShape(8.dp)),
    ) {
        CircularProgressIndicator()
    }
}

/**
 * The requester lets a screen move focus onto the row; without an argument a new, unshared one is
 * used.
 */
@Composable
fun Loading(
	focusRequester: FocusRequester = FocusRequester()
) {
	// Angle in degrees, only ever decreased, so the icon turns counter-clockwise.
	var rotate by remember { mutableStateOf(0f) }
	// Merging descendants makes focus land on the whole row, so the label and icon are reached as
	// a single element.
	Row(modifier = Modifier
		.semantics(mergeDescendants = true, properties = EmptySemanticsBlock)
		.padding(top = 64.5.dp, bottom = 64.5.dp)
		.fillMaxSize()
		.focusRequester(focusRequester)
		.focusable(),
	    horizontalArrangement = Arrangement.Center) {
		Text(text = stringResource(id = R.string.loading),
		     modifier = Modifier.padding(end = 10.dp),
		     style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onBackground))
		Image(painter = painterResource(id = R.drawable.ic_loading),
		      contentDescription = "",
		      modifier = Modifier
			      .size(20.dp)
			      .rotate(rotate))
	}
	// Spins the loading icon by one degree every 10 ms
	LaunchedEffect(key1 = Unit) {
		// Unit as the key starts the loop once when Loading enters composition, and leaving
		// composition cancels it inside delay. One degree per 10 ms is about 100 degrees per
		// second, a full turn in about 3.6 s.
		while (true) {
			delay(10)
			rotate--
		}
	}
}
