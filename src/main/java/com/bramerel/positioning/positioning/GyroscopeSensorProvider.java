/*
 * Exposes the device's default gyroscope as a sensor source, with a shared instance held by
 * getInstance. start registers a SensorEventListener at game delay. Each gyroscope event becomes a
 * GyroscopeReading with values, accuracy and two times, and is passed to notifyReading. stop
 * unregisters the listener and reports the stop.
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
 * Use {@link GyroscopeSensorProvider#getInstance} to retrieve an instance
 */
public class GyroscopeSensorProvider extends SensorBase {
    @SuppressLint("StaticFieldLeak")
    public static volatile GyroscopeSensorProvider instance;

    public final SensorManager sensorManager;
    public final Sensor sensor;
    public final SensorEventListener sensorListener;

    public GyroscopeSensorProvider(Context context, int interval) {
        this.context = context;
        this.rate = interval;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.type = SensorType.Gyroscope;
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == type.getCode()) {
                    // Converts the event's boot-clock time to wall-clock milliseconds: with now at
                    // 2,000,000 ms, the boot clock at 9,000,000,000 ns and the event at
                    // 8,995,000,000 ns, the age is 5 ms, giving 1,999,995.
                    long scannedTime = System.currentTimeMillis() -
                            (SystemClock.elapsedRealtimeNanos() - event.timestamp) / 1000000L;
                    // The timestamp is that converted event time rather than the delivery time,
                    // and systemTime is the event time in milliseconds, so 8,995,000,000 ns
                    // becomes 8,995.
                    GyroscopeSensorProvider.this.notifyReading(GyroscopeReading.newBuilder()
                            .setValues(event.values)
                            .setAccuracy(event.accuracy)
                            .setTimestamp(scannedTime)
                            .setSystemTime(event.timestamp / 1000000L)
                            .build());
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) { }
        };
    }

    /**
     * The first call fixes the context. A later call with another interval overwrites the
     * interval of the existing instance.
     */
    public static GyroscopeSensorProvider getInstance(Context context, int interval) {
        // Double-checked locking on the class: an existing instance with this interval returns
        // without locking; otherwise the instance is created once or its interval is overwritten.
        if (null == GyroscopeSensorProvider.instance || GyroscopeSensorProvider.instance.rate != interval) {
            synchronized (GyroscopeSensorProvider.class) {
                if (null == GyroscopeSensorProvider.instance) {
                    GyroscopeSensorProvider.instance = new GyroscopeSensorProvider(context, interval);
                } else {
                    GyroscopeSensorProvider.instance.rate = interval;
                }
            }
        }
        return instance;
    }

    @Override
    public SensorType getType() {
        return type;
    }

    @Override
    public void start() {
        this.running = true;
        // A rate of -1 skips registration and the started callback but still marks the provider
        // running.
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
        // Runs whether or not start registered the listener.
        sensorManager.unregisterListener(sensorListener, sensor);
        SensorListener listener = this.listener;
        if (null != listener) {
            listener.onSensorStopped(this.type);
        }
    }
}
