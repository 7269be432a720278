// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener (the
// real SDK renders through native libraries that cannot load under Robolectric).
package com.mapbox.mapboxsdk.location;

public interface OnCameraTrackingChangedListener {
    void onCameraTrackingDismissed();

    void onCameraTrackingChanged(int currentMode);
}
