/*
 * Map view callback that ignores the view it receives.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.mapbox.mapboxsdk.maps.MapView

internal object MapViewNoOp : (MapView) -> Unit {
    override fun invoke(view: MapView) {
    }
}
