package com.bramerel.dropin.impl

import com.mapbox.mapboxsdk.maps.MapboxMap
import h3.b

class FocusOnRouteCancelableCallback(
    private val focusFloor: String,
    private val mapController: MapControllerImp
) : MapboxMap.CancelableCallback {

    private fun switchFloor() {
        // Floor ids starting with "outdoor" skip floor selection.
        if (focusFloor.startsWith("outdoor")) {
            return
        }
        mapController.bramerelMap.selectFloorById(focusFloor,
            0,
            b.e)
    }

    /**
     * The same floor selection runs whether the camera move is cancelled or finishes.
     */
    override fun onCancel() {
        switchFloor()
    }

    override fun onFinish() {
        switchFloor()
    }
}
