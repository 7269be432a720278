/*
 * Singleton (Boolean) -> Unit callback that ignores the value it receives.
 */
package com.bramerel.barrierfree.page.ui.screen

internal object OnBoardingFindOnChange : (Boolean) -> Unit {
	override fun invoke(value: Boolean) {
	}
}
