/*
 * Writes false to a nullable map-view state, so after a call the state is false rather than null.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState

internal class HideNearbyMapViewAction(
    private val isShowMapViewDelegate: MutableState<Boolean?>
) : Function0<Unit> {
    override fun invoke() {
        isShowMapViewDelegate.value = false
    }
}
