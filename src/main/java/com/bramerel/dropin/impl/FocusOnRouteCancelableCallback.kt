/*
 * Camera-animation callback that, once the animation finishes or is cancelled, selects the target
 * floor on the map.
 */
package com.bramerel.dropin.impl

import androidx.core.graphics.Insets
import com.mapbox.mapboxsdk.maps.MapboxMap

internal class FocusOnRouteCancelableCallback(
    private val focusFloor: String,
    private val mapController: MapControllerImp
) : MapboxMap.CancelableCallback {

    private fun switchFloor() {
        // Ids with this prefix are not selected as indoor floors, so the current floor selection
        // is left unchanged.
        if (focusFloor.startsWith("outdoor")) {
            return
        }
        mapController.bramerelMap.selectFloorById(focusFloor,
            0,
            Insets.NONE)
    }

    override fun onCancel() {
        switchFloor()
    }

    override fun onFinish() {
        switchFloor()
    }
}
