/*
 * No-argument callback object whose invoke body is empty, so calls do nothing.
 */
package com.bramerel.barrierfree.page.ui.screen

internal object OnBoardingWelcomeDefaultBack : () -> Unit {
	override fun invoke() {
	}
}
