/*
 * Adapts an optional IndoorLocationProvider to the Mapbox location engine and compass interfaces,
 * so the map's location component can be fed indoor positions and headings. start and stop switch
 * the provider on and off, and the started flag keeps each switch to one provider call.
 * createListener wraps a Mapbox callback in a ProviderListenerAdapter, and addLocationListener
 * registers that adapter with the provider, which then pushes each IndoorLocation through it as a
 * LocationEngineResult. With a null provider, most methods do nothing or return null or zero, but
 * getLastLocation fails.
 */
package com.bramerel.map.mapxusmap;

import android.app.PendingIntent;
import android.os.Looper;

import com.mapbox.mapboxsdk.location.CompassEngine;
import com.mapbox.mapboxsdk.location.CompassListener;
import com.mapbox.mapboxsdk.location.engine.LocationEngineCallback;
import com.mapbox.mapboxsdk.location.engine.LocationEngineRequest;
import com.mapbox.mapboxsdk.location.engine.LocationEngineResult;
import com.bramerel.map.mapxusmap.positioning.ErrorInfo;
import com.bramerel.map.mapxusmap.positioning.IndoorLocation;
import com.bramerel.map.mapxusmap.positioning.IndoorLocationProvider;
import com.bramerel.map.mapxusmap.positioning.IndoorLocationProviderListener;

import kotlin.jvm.internal.Intrinsics;

public final class IndoorLocationEngine implements LocationEngineImpl<IndoorLocationProviderListener>, CompassEngine {

    public static final int DEFAULT_ACCURACY = 8;
    /**
     * True between a start that reached the provider and the next stop; it stays false while
     * provider is null.
     */
    public boolean started;

    /**
     * Indoor location provider, might be null
     */
    public final IndoorLocationProvider provider;

    public IndoorLocationEngine(IndoorLocationProvider provider) {
        super();
        this.provider = provider;
    }


    public final IndoorLocation currentLocation() {
        return provider != null ? provider.getLastLocation() : null;
    }


    /**
     * A stop without an earlier start, or a second stop, is ignored, so provider.stop runs at most
     * once per start.
     */
    public final void stop() {
        if (provider != null && started) {
            provider.stop();
            started = false;
        }
    }


    /**
     * Repeated start calls without a stop in between reach the provider only once.
     */
    public final void start() {
        if (provider != null && !started) {
            provider.start();
            started = true;
        }
    }

    /**
     * The adapter only holds the callback; it gets no updates until it is passed to
     * addLocationListener.
     */
    @Override
    public IndoorLocationProviderListener createListener(LocationEngineCallback<LocationEngineResult> callback) {
        return new ProviderListenerAdapter(callback);
    }

    /**
     * Updates delivered through a PendingIntent are not supported: the request and intent are
     * ignored and nothing is registered.
     */
    @Override
    public void requestLocationUpdates(LocationEngineRequest request, PendingIntent pendingIntent) throws SecurityException {
    }

    @Override
    public void removeLocationUpdates(PendingIntent pendingIntent) {
        //no-op
    }

    /**
     * The request and looper are not used. The null check on listener only runs when a provider
     * exists, so a null listener with no provider passes silently.
     */
    @Override
    public void addLocationListener(LocationEngineRequest request, IndoorLocationProviderListener listener, Looper looper) {
        if (provider != null) {
            Intrinsics.checkNotNull(listener);
            provider.addListener(listener);
        }
    }

    @Override
    public void removeLocationListener(IndoorLocationProviderListener listener) {
        if (listener != null) {
            if (provider != null) {
                provider.removeListener(listener);
            }
        }
    }

    /**
     * Unlike the other methods, this throws a NullPointerException when provider is null. With no
     * last location or no callback, neither onSuccess nor onFailure is called, and any exception
     * from building the result or from the callback is printed rather than thrown.
     */
    @Override
    public void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) {
        Intrinsics.checkNotNull(provider);
        IndoorLocation location = provider.getLastLocation();
        if (location != null && callback != null) {
            try {
                callback.onSuccess(LocationEngineResult.create(location));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addCompassListener(CompassListener compassListener) {
        Intrinsics.checkNotNullParameter(compassListener, "compassListener");
        if (provider != null) {
            provider.addCompassListener(compassListener);
        }
    }

    /**
     * Falls back to 0 when there is no provider.
     */
    @Override
    public int getLastAccuracySensorStatus() {
        return provider != null ? provider.getLastAccuracySensorStatus() : 0;
    }

    @Override
    public float getLastHeading() {
        // 0f is returned as the heading when there is no provider.
        return provider != null ? provider.getLastCompass() : 0f;
    }

    @Override
    public void removeCompassListener(CompassListener compassListener) {
        Intrinsics.checkNotNullParameter(compassListener, "compassListener");
        if (provider != null) {
            provider.removeCompassListener(compassListener);
        }
    }


    /**
     * listener for Positioning provider;
     */
    public static final class ProviderListenerAdapter implements IndoorLocationProviderListener {

        /**
         * May be null; then locations and errors reaching this adapter are dropped.
         */
        public final LocationEngineCallback<LocationEngineResult> callback;

        public ProviderListenerAdapter(LocationEngineCallback<LocationEngineResult> callback) {
            this.callback = callback;
        }

        @Override
        public void onProviderStarted() {

        }

        @Override
        public void onProviderStopped() {

        }

        /**
         * Each change becomes a result holding that one location; exceptions are printed so they
         * do not reach the provider.
         */
        @Override
        public void onIndoorLocationChange(IndoorLocation indoorLocation) {
            try {
                if (callback != null) {
                    LocationEngineResult result = LocationEngineResult.create(indoorLocation);
                    callback.onSuccess(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCompassChanged(float heading, int accuracy) {
            //unused currently
        }

        /**
         * Every provider error is reported as the same generic Exception; nothing from errorInfo
         * is passed on.
         */
        @Override
        public void onProviderError(ErrorInfo errorInfo) {
            Intrinsics.checkNotNullParameter(errorInfo, "errorInfo");
            if (callback != null) {
                callback.onFailure(new Exception("Current provider disabled"));
            }
        }
    }
}
