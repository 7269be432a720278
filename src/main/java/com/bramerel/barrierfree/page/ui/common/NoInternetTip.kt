/*
 * Shows the no-internet tip in the error colour through CommonTips and hands the same string once
 * to speakAccessibilityOff when first composed.
 */
package com.bramerel.barrierfree.page.ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.utils.speakAccessibilityOff

@Composable
fun NoInternetTip(
	focusRequester: FocusRequester = FocusRequester()
) {
	val context = LocalContext.current
	CommonTips(focusRequester = focusRequester,
	           text = stringResource(R.string.no_internet_tip),
	           color = MaterialTheme.colors.error
	)
	LaunchedEffect(key1 = Unit) {
		// The string is read with context.getString because stringResource is a composable and
		// cannot be called inside the effect's coroutine.
		val text = context.getString(R.string.no_internet_tip)
		speakAccessibilityOff(text, context)
	}
}
