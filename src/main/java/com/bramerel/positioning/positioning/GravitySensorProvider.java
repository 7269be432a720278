/*
 * Exposes the device's default gravity sensor as a sensor source, with a shared instance held by
 * getInstance. start registers a SensorEventListener at game delay. Each matching event becomes a
 * GravityReading with three time values and is passed to notifyReading. stop unregisters the
 * listener and reports the stop.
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
 * Use {@link GravitySensorProvider#getInstance} to retrieve an instance
 */
public class GravitySensorProvider extends SensorBase {
    @SuppressLint("StaticFieldLeak")
    public static volatile GravitySensorProvider instance;

    public final SensorManager sensorManager;
    public final Sensor sensor;
    public final SensorEventListener sensorListener;

    /**
     * The first call fixes the context. A later call with another interval overwrites the
     * interval of the existing instance.
     */
    public static GravitySensorProvider getInstance(Context context, int interval) {
        // The outer test avoids the lock when an instance with this interval exists; the inner
        // null test under the class lock keeps concurrent first calls from building two instances.
        if (null == GravitySensorProvider.instance || GravitySensorProvider.instance.rate != interval) {
            synchronized (GravitySensorProvider.class) {
                if (null == GravitySensorProvider.instance) {
                    GravitySensorProvider.instance = new GravitySensorProvider(context, interval);
                } else {
                    GravitySensorProvider.instance.rate = interval;
                }
            }
        }
        return instance;
    }

    public GravitySensorProvider(Context context, int interval) {
        this.context = context;
        this.rate = interval;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.type = SensorType.Gravity;
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        this.sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Events are kept only when their sensor type equals the code of
                // SensorType.Gravity.
                if (event.sensor.getType() == type.getCode()) {
                    // The timestamp is wall-clock delivery time, and scannedTime shifts it back by
                    // the event's age. With now at 1,000,000 ms, the boot clock at 5,000,000,000
                    // ns and the event time at 4,980,000,000 ns, the age is 20 ms, giving 999,980.
                    // systemTime keeps the raw event nanoseconds.
                    GravitySensorProvider.this.notifyReading(GravityReading.builder()
                            .values(event.values)
                            .accuracy(event.accuracy)
                            .setTimestamp(System.currentTimeMillis())
                            .setScannedTime(System.currentTimeMillis() -
                                    (SystemClock.elapsedRealtimeNanos() - event.timestamp) / 1000000L)
                            .setSystemTime(event.timestamp)
                            .build());
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) { }
        };
    }


    @Override
    public SensorType getType() {
        return type;
    }

    @Override
    public void start() {
        this.running = true;
        // The rate only gates registration; sampling is fixed at SENSOR_DELAY_GAME whatever the
        // interval.
        if (this.rate != -1) {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            SensorListener listener = this.listener;
            if (null != listener) {
                listener.onSensorStarted(this.type);
            }
        }
    }

    @Override
    public void stop() {
        this.running = false;
        // Unregisters for this sensor even if start skipped registration because the rate was -1.
        sensorManager.unregisterListener(sensorListener, sensor);
        SensorListener listener = this.listener;
        if (null != listener) {
            listener.onSensorStopped(this.type);
        }
    }
}
