/*
 * Adapts the device's default magnetometer to SensorBase, turning each matching SensorEvent into a
 * MagneticFieldReading passed to notifyReading. Callers share one instance from getInstance; start
 * registers the listener and reports onSensorStarted, and stop unregisters it and reports
 * onSensorStopped.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Provides magnetic field readings from the magnetometer sensor.
 */
public class MagneticFieldSensor extends SensorBase {
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built object; the static
     * field keeps a Context, hence the lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile MagneticFieldSensor INSTANCE;
    private final SensorManager sensorManager;
    /**
     * Null when the device has no magnetometer.
     */
    private final Sensor magneticSensor;
    
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == type.getCode()) {
                // event.timestamp is in nanoseconds on the elapsedRealtimeNanos clock, so the
                // scanned time is wall-clock time minus the event's age in milliseconds: an event
                // 30,000,000 ns old gives now minus 30 ms. The raw nanoseconds are kept as system
                // time.
                Reading reading = MagneticFieldReading.builder()
                        .values(event.values)
                        .accuracy(event.accuracy)
                        .setTimestamp(System.currentTimeMillis())
                        .setScannedTime(System.currentTimeMillis() - (SystemClock.elapsedRealtimeNanos() - event.timestamp) / 1000000L)
                        .setSystemTime(event.timestamp)
                        .build();
                notifyReading(reading);
            }
        }
        
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    
    public MagneticFieldSensor(Context context, int rate) {
        this.context = context;
        this.rate = rate;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.type = SensorType.MagneticField;
        this.magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }
    
    /**
     * Only the first call uses its context. A later call with another rate updates the rate of
     * the existing instance.
     */
    public static MagneticFieldSensor getInstance(Context context, int rate) {
        // A differing rate takes the lock even when an instance exists; start reads rate only to
        // test for -1.
        if (INSTANCE == null || INSTANCE.rate != rate) {
            synchronized (MagneticFieldSensor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MagneticFieldSensor(context, rate);
                } else {
                    INSTANCE.rate = rate;
                }
            }
        }
        return INSTANCE;
    }
    
    @Override
    public void start() {
        running = true;
        // With a rate of -1, start marks the sensor running but neither registers the listener nor
        // reports a start.
        if (rate != -1) {
            sensorManager.registerListener(sensorListener, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
            if (listener != null) {
                listener.onSensorStarted(type);
            }
        }
    }
    
    @Override
    public void stop() {
        running = false;
        sensorManager.unregisterListener(sensorListener, magneticSensor);
        if (listener != null) {
            listener.onSensorStopped(type);
        }
    }
    
    @Override
    public SensorType getType() {
        return type;
    }
}
