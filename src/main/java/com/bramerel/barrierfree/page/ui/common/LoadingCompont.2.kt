package com.bramerel.barrierfree.page.ui.common

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay
import com.bramerel.barrierfree.R

@Composable
fun Loading(
	focusRequester: FocusRequester = FocusRequester()
) {
	var rotate by remember { mutableStateOf(0f) }
	// Text and icon merge into one accessibility node. focusRequester is placed before focusable
	// so a caller's requestFocus reaches this node.
	Row(modifier = Modifier
		.semantics(mergeDescendants = true) { }
		.padding(top = 64.5.dp, bottom = 64.5.dp)
		.fillMaxSize()
		.focusRequester(focusRequester)
		.focusable(),
	    horizontalArrangement = Arrangement.Center) {
		Text(text = stringResource(id = R.string.loading),
		     modifier = Modifier.padding(end = 10.dp),
		     style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onBackground))
		// The empty description keeps the icon silent, so only the loading text is announced.
		Image(painter = painterResource(id = R.drawable.ic_loading),
		      contentDescription = "",
		      modifier = Modifier
			      .size(20.dp)
			      .rotate(rotate))
	}
	// Spins the loading icon by one degree every 10 ms
	LaunchedEffect(key1 = Unit) {
		// The Unit key starts this loop once per entry into composition, not on each
		// recomposition. The effect's coroutine is cancelled when Loading leaves composition,
		// which ends the loop at delay.
		while (true) {
			delay(10)
			// Decrementing turns the icon counter-clockwise: 100 degrees per second, a full turn
			// every 3.6 s. The angle is never wrapped, so it keeps growing negative.
			rotate--
		}
	}
}

@Preview(showBackground = true, name = "light", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true,
         name = "light_en",
         uiMode = Configuration.UI_MODE_NIGHT_NO,
         locale = "en")
@Preview(showBackground = true,
         heightDp = 375,
         name = "light_long",
         uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true,
         uiMode = Configuration.UI_MODE_NIGHT_YES,
         name = "night",
         device = "spec:width=480dp,height=800dp")
@Preview(showBackground = true,
         uiMode = Configuration.UI_MODE_NIGHT_YES,
         name = "night_long",
         heightDp = 375,
         device = "spec:width=1920dp,height=1080dp")
@Preview(showBackground = true,
         heightDp = 375,
         backgroundColor = 0xFFFFFFFF,
         uiMode = 2,
         name = "night_long_en",
         locale = "en")
@Preview(showBackground = true,
         backgroundColor = 0xFFFFFFFF,
         uiMode = 2,
         name = "night_long_en",
         device = "spec:width=1920dp,height=1080dp")
@Composable
fun LoadingComponent() {
    // Back press and outside taps cannot close this dialog. It goes away only when the caller
    // stops composing LoadingComponent.
    Dialog(onDismissRequest = {},
           properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
        Loading()
    }
}
