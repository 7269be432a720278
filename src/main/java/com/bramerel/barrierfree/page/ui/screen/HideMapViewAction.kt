/*
 * Writes false to the map-view state on every call, so repeated calls leave it false.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState

internal class HideMapViewAction(
    private val isShowMapViewDelegate: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowMapViewDelegate.value = false
    }
}
