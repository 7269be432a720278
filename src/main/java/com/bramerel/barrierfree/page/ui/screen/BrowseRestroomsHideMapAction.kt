/*
 * Wraps HideMapViewAction around the shared map-visibility state and returns it as a plain () ->
 * Unit.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState

internal fun BrowseRestroomsHideMapAction(
    isShowMapViewState: MutableState<Boolean>
): () -> Unit {
    val hideMap: () -> Unit = HideMapViewAction(isShowMapViewState)
    return hideMap
}
