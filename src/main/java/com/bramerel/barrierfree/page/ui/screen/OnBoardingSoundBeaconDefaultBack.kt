/*
 * Stateless no-argument callback object whose invoke returns without any effect.
 */
package com.bramerel.barrierfree.page.ui.screen

internal object OnBoardingSoundBeaconDefaultBack : () -> Unit {
	override fun invoke() {
	}
}
