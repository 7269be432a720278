package com.bramerel.map.mapxusmap;

import android.app.PendingIntent;
import android.os.Looper;

import com.mapbox.mapboxsdk.location.engine.LocationEngineCallback;
import com.mapbox.mapboxsdk.location.engine.LocationEngineRequest;
import com.mapbox.mapboxsdk.location.engine.LocationEngineResult;

/**
 * A location source that {@link LocationEngineAdapter} turns into a map location engine. T is the
 * source's own listener type, created once per engine callback.
 */
public interface LocationEngineImpl<T> {
    T createListener(LocationEngineCallback<LocationEngineResult> callback);

    void getLastLocation(LocationEngineCallback<LocationEngineResult> callback);

    void requestLocationUpdates(LocationEngineRequest request, PendingIntent pendingIntent);

    void removeLocationUpdates(PendingIntent pendingIntent);

    void addLocationListener(LocationEngineRequest request, T listener, Looper looper);

    void removeLocationListener(T listener);
}
