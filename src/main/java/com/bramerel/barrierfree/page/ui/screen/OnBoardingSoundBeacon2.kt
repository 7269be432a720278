package com.bramerel.barrierfree.page.ui.screen

/**
 * Callback with an empty body; invoking it changes no state.
 */
private object OnBoardingSoundBeacon2 : () -> Unit {
	override fun invoke() {
	}

}
