/*
 * Wraps the platform LocationManager as a GPS satellite sensor, with a shared instance held by
 * getInstance. When fine location permission is held, start registers a GPS status listener and
 * requests GPS location updates. Each satellite-status event is turned into a GpsSatelliteReading
 * and passed to notifyReading. stop unregisters both listeners and reports the stop.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.bramerel.positioning.R;

/**
 * Use {@link GpsProvider#getInstance} to retrieve an instance
 */
public class GpsProvider extends SensorBase {
    @SuppressLint("StaticFieldLeak")
    public static volatile GpsProvider instance;

    public final LocationManager locationManager;
    public final GpsStatus.Listener gpsStatusListener;
    public final LocationListener locationListener;

    public GpsProvider(Context context, int interval) {
        this.context = context;
        this.rate = interval;
        this.type = SensorType.GpsSatellite;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Forwards raw status event codes to onGpsStatusChanged, which filters them.
        this.gpsStatusListener = (event) -> GpsProvider.this.onGpsStatusChanged(event);
        this.locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) { }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
    }

    /**
     * The first call fixes the context. A later call with another interval overwrites the
     * interval of the existing instance.
     */
    public static GpsProvider getInstance(Context context, int interval) {
        // No lock is taken when an instance with this interval exists; a second null test inside
        // the class lock keeps concurrent first calls from building two instances.
        if (null == GpsProvider.instance || GpsProvider.instance.rate != interval) {
            synchronized (GpsProvider.class) {
                if (null == GpsProvider.instance) {
                    GpsProvider.instance = new GpsProvider(context, interval);
                } else {
                    // The new interval is used at the next start, where it becomes the minimum
                    // time between location updates.
                    GpsProvider.instance.rate = interval;
                }
            }
        }
        return instance;
    }

    @Override
    public SensorType getType() {
        return type;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void start() {
        this.running = true;
        // A rate of -1 skips registration while still leaving running set to true.
        if (this.rate != -1) {
            // 0 is PackageManager.PERMISSION_GRANTED. Without fine location nothing is registered,
            // and the sensor is neither running nor reported as started.
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                String lacksPermission = context.getString(R.string.lacks_location_permission);
                this.running = false;
                return;
            } else {
                locationManager.addGpsStatusListener(this.gpsStatusListener);
                // Asks for updates no more often than every rate milliseconds and only after a
                // move of at least 1 metre.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, this.rate,
                        1, this.locationListener);
            }

            SensorListener listener = this.listener;
            if (null != listener) {
                listener.onSensorStarted(this.type);
            }
        }
    }

    @Override
    public void stop() {
        this.running = false;
        // Both listeners are final and set in the constructor, so removal runs on every stop, even
        // if start never registered them.
        if (null != this.gpsStatusListener) {
            locationManager.removeGpsStatusListener(this.gpsStatusListener);
        }
        if (null != this.locationListener) {
            locationManager.removeUpdates(this.locationListener);
        }
        SensorListener listener = this.listener;
        if (null != listener) {
            listener.onSensorStopped(this.type);
        }
    }

    @SuppressLint("MissingPermission")
    private void onGpsStatusChanged(int event) {
        // Other status events, such as started, stopped or first fix, are ignored.
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            // Passing null asks the platform for a new GpsStatus object filled with the current
            // satellites.
            final GpsStatus gpsStatus = locationManager.getGpsStatus(null);
            final GpsSatelliteReading.GpsSatelliteReadingBuilder gpsSatelliteReadingBuilder =
                    GpsSatelliteReading.create().setTimestamp(System.currentTimeMillis());
            // The timestamp is wall-clock time when the event is handled, not when the satellites
            // were measured.
            this.notifyReading(gpsSatelliteReadingBuilder.
                    setSatellites(gpsStatus.getSatellites())
                    .build());
        }
    }
}
