/*
 * Adapts a LocationEngineImpl to the Mapbox LocationEngine interface. Calls that take no Mapbox
 * callback go straight to the engine. Callback-based requests are turned into engine listeners of
 * type T, created by the engine's createListener. callbackMap keeps one listener per callback so
 * that removeLocationUpdates with the same callback can find and detach the listener that was
 * registered. A fresh adapter starts with no mappings, so listeners registered through another
 * adapter instance are not known here.
 */
package com.bramerel.map.mapxusmap;

import android.app.PendingIntent;
import android.os.Looper;

import com.mapbox.mapboxsdk.location.engine.LocationEngine;
import com.mapbox.mapboxsdk.location.engine.LocationEngineCallback;
import com.mapbox.mapboxsdk.location.engine.LocationEngineRequest;
import com.mapbox.mapboxsdk.location.engine.LocationEngineResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.internal.Intrinsics;

/**
 * Location Engine Adapter Class
 */
public final class LocationEngineAdapter<T> implements LocationEngine {
    /**
     * Stays null until the first getOrCreateWrapper call; removeWrapper and callbackCount treat
     * null as an empty map.
     */
    public Map<LocationEngineCallback<LocationEngineResult>, T> callbackMap;
    public final LocationEngineImpl<T> engine;

    @Override // com.mapbox.mapboxsdk.location.engine.LocationEngine
    public void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) throws SecurityException {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.engine.getLastLocation(callback);
    }

    @Override // com.mapbox.mapboxsdk.location.engine.LocationEngine
    public void removeLocationUpdates(PendingIntent pendingIntent) {
        this.engine.removeLocationUpdates(pendingIntent);
    }

    @Override // com.mapbox.mapboxsdk.location.engine.LocationEngine
    public void requestLocationUpdates(LocationEngineRequest request, PendingIntent pendingIntent) throws SecurityException {
        Intrinsics.checkNotNullParameter(request, "request");
        this.engine.requestLocationUpdates(request, pendingIntent);
    }

    public LocationEngineAdapter(LocationEngineImpl<T> locationEngineImpl) {
        Intrinsics.checkNotNullParameter(locationEngineImpl, "locationEngineImpl");
        this.engine = locationEngineImpl;
    }

    public final T getOrCreateWrapper(LocationEngineCallback<LocationEngineResult> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The map is created lazily, so an adapter that only serves direct calls never allocates
        // it.
        if (this.callbackMap == null) {
            this.callbackMap = new ConcurrentHashMap<>();
        }
        Map<LocationEngineCallback<LocationEngineResult>, T> map = this.callbackMap;
        Intrinsics.checkNotNull(map);
        T t = map.get(callback);
        // A callback seen before reuses its listener, so requesting updates twice with one
        // callback yields the same listener rather than a second one.
        if (t == null) {
            t = this.engine.createListener(callback);
        }
        Map<LocationEngineCallback<LocationEngineResult>, T> map2 = this.callbackMap;
        Intrinsics.checkNotNull(map2);
        // For an existing entry this put rewrites the same value; ConcurrentHashMap rejects null
        // values, so a null from createListener throws NullPointerException here.
        map2.put(callback, t);
        Intrinsics.checkNotNull(t);
        return t;
    }

    public final T removeWrapper(LocationEngineCallback<LocationEngineResult> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        Map<LocationEngineCallback<LocationEngineResult>, T> map = this.callbackMap;
        if (map != null) {
            // The entry is removed, so a second removal for the same callback returns null and the
            // caller skips the engine.
            return map.remove(callback);
        }
        return null;
    }

    public final int callbackCount() {
        Map<LocationEngineCallback<LocationEngineResult>, T> map = this.callbackMap;
        if (map != null) {
            return map.size();
        }
        return 0;
    }

    @Override // com.mapbox.mapboxsdk.location.engine.LocationEngine
    public void requestLocationUpdates(LocationEngineRequest request, LocationEngineCallback<LocationEngineResult> callback, Looper looper) throws SecurityException {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // A null looper is replaced by the main looper before being handed to the engine.
        this.engine.addLocationListener(request, getOrCreateWrapper(callback), looper == null ? Looper.getMainLooper() : looper);
    }

    @Override // com.mapbox.mapboxsdk.location.engine.LocationEngine
    public void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        T removeWrapper = removeWrapper(callback);
        // Callbacks never registered here have no listener, and the engine is not called for them.
        if (removeWrapper != null) {
            this.engine.removeLocationListener(removeWrapper);
        }
    }
}
