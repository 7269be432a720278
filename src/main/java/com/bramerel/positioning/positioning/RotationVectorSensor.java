/*
 * Publishes device orientation from the rotation vector sensor as quaternion readings. The
 * listener is registered for both the rotation vector and magnetic field sensors but handles only
 * events whose sensor type equals the code of SensorType.RotationVector. Each handled event
 * becomes a quaternion stored with w negated in one reused field. dispatch then negates w back on
 * a clone and publishes every rate-th result. One shared instance is kept in a static field and
 * handed out by getInstance.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class RotationVectorSensor extends SensorBase {

    public final List<Sensor> sensors = new ArrayList<>();
    public final SensorEventListener sensorListener;
    public final SensorManager sensorManager;

    /**
     * Single quaternion overwritten by each handled event and passed straight to dispatch.
     */
    public final Quaternion quaternion = new Quaternion();
    public int sampleCount = 0;
    public int accuracy;

    @SuppressLint("StaticFieldLeak")
    public static volatile RotationVectorSensor instance;


    public RotationVectorSensor(Context context, int rate) {
        this.context = context;
        this.rate = rate;
        type = SensorType.RotationVector;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR));
        sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));

        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                if (sensorEvent.sensor.getType() == type.getCode()) {
                    final float[] angVelVec = new float[4];
                    // getQuaternionFromVector writes w, x, y, z in that order; the quaternion
                    // takes x, y, z and the negated w.
                    SensorManager.getQuaternionFromVector(angVelVec, sensorEvent.values);
                    quaternion.set(angVelVec[1], angVelVec[2], angVelVec[3], -angVelVec[0]);
                    dispatch(quaternion);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }



    @Override
    public void start() {
        running = true;
        // Rate -1 registers nothing. Otherwise sampleCount returns to 0, so throttling restarts
        // and the first event after start is published.
        if (rate != -1) {
            for(Sensor s : sensors) {
                sensorManager.registerListener(sensorListener, s, SensorManager.SENSOR_DELAY_GAME);
                sampleCount = 0;
            }
            if (listener != null) {
                listener.onSensorStarted(type);
            }
        }
    }


    @Override
    public void stop() {
        running = false;
        for (Sensor sensor : sensors) {
            sensorManager.unregisterListener(sensorListener, sensor);
        }
        if (listener != null) {
            listener.onSensorStopped(type);
        }
    }


    public static RotationVectorSensor getInstance(Context context, int rate) {
        if (instance == null || instance.rate != rate) {
            synchronized(RotationVectorSensor.class) {     // 对于类文件中的一些变量进行保护，防止多线程的安全问题
                SensorBase sensor = instance;                // 将单例类的实例临时设置到变量sensor上
                if (instance == null) {
                    instance = new RotationVectorSensor(context, rate);     // 如果单例没有被创建的话，就重新创建一个
                } else {
                    sensor.rate = rate;
                }
            }
        }
        return instance;
    }


    public final void dispatch(Quaternion q) {
        // Example with rate 3: the events counted 0, 3 and 6 are published; rate 1 publishes each
        // one.
        if (rate == 1 || sampleCount % rate == 0) {
            // Publish with the w component negated.
            Vector4 vec = q.clone();
            // Undoes the negation applied when the event was stored.
            vec.setWValue(-vec.getW());

            Reading reading = RotationVectorReading.builder()
                                                         .setTimestamp(System.currentTimeMillis())
                                                         .values(vec.getComponents())
                                                         .accuracy(accuracy)
                                                         .build();

            notifyReading(reading);
        }

        // Counted on every call, so published readings stay rate events apart.
        sampleCount ++;
    }


    @Override
    public SensorType getType() {
        return type;
    }
}
