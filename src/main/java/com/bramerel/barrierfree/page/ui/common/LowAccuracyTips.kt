/*
 * Shows a tip through CommonTips: the succeed string and colour when isEnable is true, else the
 * re_navi string in the error colour; the same text is passed once to speakAccessibilityOff.
 */
package com.bramerel.barrierfree.page.ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.theme.succeed
import com.bramerel.barrierfree.page.utils.speakAccessibilityOff

@Composable
fun LowAccuracyTips(
	isEnable: Boolean,
	focusRequester: FocusRequester = FocusRequester()
) {
	val context = LocalContext.current
	var text = if (isEnable) stringResource(R.string.re_navi_succeed) else stringResource(R.string.re_navi)
	CommonTips(focusRequester = focusRequester,
	           text = text,
	           color = if (isEnable) MaterialTheme.colors.succeed else MaterialTheme.colors.error
	)
	// Keyed on Unit, this runs only on first composition, so a later change of isEnable updates
	// the shown text without speaking it again.
	LaunchedEffect(key1 = Unit) {
		speakAccessibilityOff(text, context)
	}
}
