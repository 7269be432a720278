/*
 * Publishes each barometric pressure event as a reading, with no thinning by rate. The constructor
 * looks up the default TYPE_PRESSURE sensor and builds a listener; start registers it at
 * SENSOR_DELAY_GAME unless rate is -1, and stop unregisters it. Each passing event becomes a
 * reading carrying the event values and accuracy, the current wall-clock time, an estimated
 * wall-clock time of measurement and the raw event timestamp. One shared instance is kept in a
 * static field and handed out by getInstance.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class PressureSensor extends SensorBase {

    public final SensorManager sensorManager;
    public final Sensor sensor;
    public final SensorEventListener sensorListener;

    @SuppressLint("StaticFieldLeak")
    public static volatile PressureSensor instance;

    public PressureSensor(Context context, int rate) {
        this.context = context;
        this.rate = rate;

        type = SensorType.Pressure;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without a pressure sensor.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                // Events pass only when their sensor type equals the code of SensorType.Pressure.
                if (sensorEvent.sensor.getType() == type.getCode()) {
                    // The scanned time subtracts the event's age from the wall clock:
                    // elapsedRealtimeNanos minus the event timestamp, both in nanoseconds, divided
                    // by 1,000,000 gives milliseconds. Example: an event 25,000,000 ns old gives
                    // currentTimeMillis minus 25.
                    Reading sensorReading = PressureReading.builder()
                                                                 .values(sensorEvent.values)
                                                                 .accuracy(sensorEvent.accuracy)
                                                                 .setTimestamp(System.currentTimeMillis())
                                                                 .setScannedTime(System.currentTimeMillis()
                                                                         - (SystemClock.elapsedRealtimeNanos()
                                                                         - sensorEvent.timestamp) / 1000000L)
                                                                 .setSystemTime(sensorEvent.timestamp)
                                                                 .build();
                    notifyReading(sensorReading);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };
    }


    /**
     * Later calls return the existing instance with its original context and their rate.
     */
    public static PressureSensor getInstance(Context context, int rate) {
        if (instance == null || instance.rate != rate) {
            synchronized(PressureSensor.class) {     // 对于类文件中的一些变量进行保护，防止多线程的安全问题
                SensorBase sensor = instance;                // 将单例类的实例临时设置到变量sensor上
                if (instance == null) {
                    instance = new PressureSensor(context, rate);     // 如果单例没有被创建的话，就重新创建一个
                } else {
                    sensor.rate = rate;
                }
            }
        }
        return instance;
    }


    @Override
    public void start() {
        running = true;
        // Rate -1 leaves the listener unregistered and skips onSensorStarted.
        if (rate != -1) {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            if (listener != null) {
                listener.onSensorStarted(type);
            }
        }
    }


    @Override
    public void stop() {
        running = false;
        sensorManager.unregisterListener(sensorListener, sensor);
        if(listener != null) {
            listener.onSensorStopped(type);
        }
    }


    @Override
    public SensorType getType() {
        return type;
    }
}
