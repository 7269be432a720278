/*
 * Camera-animation callback that runs the given mode-setting action whether the animation finishes
 * or is cancelled.
 */
package com.bramerel.dropin.impl

import com.mapbox.mapboxsdk.maps.MapboxMap

class SetFollowUserModeCallback(
    private val setMode: () -> Unit
) : MapboxMap.CancelableCallback {

    override fun onCancel() {
        setMode()
    }

    override fun onFinish() {
        setMode()
    }

}
