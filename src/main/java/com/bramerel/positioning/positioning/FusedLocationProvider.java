/*
 * Wraps the Google Play services fused location client as a GPS sensor, with a shared instance
 * held by getInstance. start checks location permission, dispatches the last known location and
 * requests periodic updates. Each delivered Location becomes a GpsReading passed to notifyReading.
 * stop only clears the running flag and notifies the sensor listener, and the update callback
 * unregisters itself on the next result it receives while not running.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.bramerel.positioning.R;

import java.util.List;

/**
 * Use {@link FusedLocationProvider#getInstance} to retrieve an instance
 */
public class FusedLocationProvider extends SensorBase {
    @SuppressLint("StaticFieldLeak")
    public static volatile FusedLocationProvider instance;

    public FusedLocationProviderClient fusedClient;
    public LocationRequest locationRequest;
    public LocationCallback locationCallback;

    public FusedLocationProvider(Context context, int intervalMillis) {
        this.context = context;
        this.rate = intervalMillis;
        this.type = SensorType.GPS;

        fusedClient = LocationServices.getFusedLocationProviderClient(context);
        // Both intervals derive from intervalMillis: with 1000, the request asks for updates every
        // 2000 ms but accepts them as often as every 1000 ms.
        LocationRequest.Builder requestBuilder = new LocationRequest.Builder(2L * intervalMillis);
        requestBuilder.setMinUpdateIntervalMillis(intervalMillis);
        this.locationRequest = requestBuilder.build();

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                List<Location> locations = result.getLocations();
                for (Location location : locations) {
                    dispatchLocation(location);
                }
                // updates are removed lazily once the provider has been stopped
                if (!running && null != fusedClient) {
                    fusedClient.removeLocationUpdates(locationCallback);
                }
            }
        };
    }

    /**
     * The first call fixes the context. A later call with another interval sets it, and the
     * request built from it, on the existing instance.
     */
    public static FusedLocationProvider getInstance(Context context, int interval) {
        // Double-checked under the class lock: the outer test skips locking when an instance with
        // the same interval exists, and the inner one keeps two threads from both constructing.
        if (null == FusedLocationProvider.instance || FusedLocationProvider.instance.rate != interval) {
            synchronized (FusedLocationProvider.class) {
                if (null == FusedLocationProvider.instance) {
                    FusedLocationProvider.instance = new FusedLocationProvider(context, interval);
                } else {
                    FusedLocationProvider.instance.rate = interval;
                    // The new request object takes effect at the next start, which passes
                    // locationRequest to requestLocationUpdates.
                    FusedLocationProvider.instance.locationRequest = new LocationRequest.Builder(2L * interval)
                            .setMinUpdateIntervalMillis(interval).build();
                }
            }
        }
        return instance;
    }

    @Override
    public SensorType getType() {
        return type;
    }

    private void dispatchLocation(Location location) {
        // Null locations, which getLastLocation may yield, are dropped.
        if (null != location) {
            this.notifyReading(GpsReading.builder()
                    .setTimestamp(System.currentTimeMillis())
                    .withLocation(location).build());
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void start() {
        this.running = true;
        // A rate of -1 leaves the provider marked running but requests nothing and reports no
        // start.
        if (rate != -1) {
            // Either fine or coarse permission is enough; with neither, the provider stays stopped
            // and no start is reported.
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") !=
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") !=
                            PackageManager.PERMISSION_GRANTED) {
                String lacksPermission = context.getString(R.string.lacks_location_permission);
                this.running = false;
                return;
            } else {
                // The last known location, if any, is dispatched asynchronously on success, so a
                // fix can arrive before the first periodic update.
                Task<Location> t = fusedClient.getLastLocation();
                t.addOnSuccessListener(r -> {
                    FusedLocationProvider.this.dispatchLocation(r);
                });
                // Callbacks are delivered on the looper of the calling thread.
                fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }

            SensorListener listener = this.listener;
            if (null != listener) {
                listener.onSensorStarted(this.type);
            }
        }
    }

    @Override
    public void stop() {
        // Location updates keep flowing until the next callback, and the results in that callback
        // are still dispatched.
        this.running = false;
        SensorListener listener = this.listener;
        if (null != listener) {
            listener.onSensorStopped(this.type);
        }
    }
}
