/*
 * Lets a Kotlin no-argument action serve as a Mapbox camera animation callback, running it when
 * the animation ends for either reason.
 */
package com.bramerel.map.mapxusmap;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CameraAnimationCallback implements MapboxMap.CancelableCallback {
    public final Function0<Unit> action;

    public CameraAnimationCallback(Function0<Unit> action) {
        this.action = action;
    }

    @Override // com.mapbox.mapboxsdk.maps.MapboxMap.CancelableCallback
    public void onCancel() {
        // Running the action on cancel as well means follow-up work still happens if the animation
        // is interrupted.
        this.action.invoke();
    }

    @Override // com.mapbox.mapboxsdk.maps.MapboxMap.CancelableCallback
    public void onFinish() {
        this.action.invoke();
    }
}
