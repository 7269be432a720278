package com.bramerel.map.mapxusmap;

import com.mapbox.mapboxsdk.maps.MapboxMap;

import hc.a_2;

import vb.l_2;

/**
 * Runs the same action whether the animation finishes or is cancelled, so the floor is selected
 * either way.
 */
public final class CameraAnimationCallback implements MapboxMap.CancelableCallback {
    public final a_2<l_2> action;

    public CameraAnimationCallback(a_2<l_2> action) {
        this.action = action;
    }

    @Override // com.mapbox.mapboxsdk.maps.MapboxMap.CancelableCallback
    public void onCancel() {
        this.action.invoke();
    }

    @Override // com.mapbox.mapboxsdk.maps.MapboxMap.CancelableCallback
    public void onFinish() {
        this.action.invoke();
    }
}
