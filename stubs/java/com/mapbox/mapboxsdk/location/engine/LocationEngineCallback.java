// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.location.engine.LocationEngineCallback (the
// real SDK renders through native libraries that cannot load under Robolectric).
package com.mapbox.mapboxsdk.location.engine;

public interface LocationEngineCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception exception);
}
