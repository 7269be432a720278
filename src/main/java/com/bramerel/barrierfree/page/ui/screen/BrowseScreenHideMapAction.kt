/*
 * A no-argument callback that hides the map view by setting the shared show-map state to false.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState

internal class BrowseScreenHideMapAction(
    private val isShowMapViewDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        isShowMapViewDelegate.value = false
    }
}
