package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState

/**
 * Callable that only hides the map view; the bottom bar selection is left unchanged.
 */
private class HideMapViewAction(private val isShowMapViewDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isShowMapViewDelegate.value = false
    }
}
