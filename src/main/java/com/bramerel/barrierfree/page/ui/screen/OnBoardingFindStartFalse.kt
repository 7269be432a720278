/*
 * Turns a Boolean callback into a no-argument one that always passes false.
 */
package com.bramerel.barrierfree.page.ui.screen

internal class OnBoardingFindStartFalse(val onGetStart: (Boolean) -> Unit) : () -> Unit {
	override fun invoke() {
		onGetStart(false)
	}
}
