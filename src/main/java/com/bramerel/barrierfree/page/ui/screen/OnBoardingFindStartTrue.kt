/*
 * Wraps a Boolean callback so each no-argument call passes true to it.
 */
package com.bramerel.barrierfree.page.ui.screen

internal class OnBoardingFindStartTrue(val onGetStart: (Boolean) -> Unit) : () -> Unit {
	override fun invoke() {
		onGetStart(true)
	}
}
