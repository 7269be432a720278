/*
 * Classifies the device as Flat or NonFlat from the second and third values of events from the
 * sensor whose type is the code of SensorType.Orientation. start clears state and registers the
 * listener. processEvent keeps rolling windows of those two values, averages their absolute values
 * and compares the averages with two thresholds. Only a change of posture reaches notifyState,
 * which publishes every rate-th change as a reading through notifyReading. One shared instance is
 * kept in a static field and handed out by getInstance.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostureDetectorSensor extends SensorBase {

    /**
     * Both averages must stay below their thresholds for Flat; equal to or above either one gives
     * NonFlat.
     */
    private static final int ANGLE_THRESHOLD_X = 80;
    private static final int ANGLE_THRESHOLD_Y = 30;
    /**
     * Maximum number of samples averaged; once the window is full, each new sample evicts the
     * oldest.
     */
    private static final int BUFFER_SIZE = 15;

    public final SensorEventListener sensorListener;
    public final SensorManager sensorManager;
    public final Sensor sensor;

    /**
     * Counts postures passed to notifyState, not sensor events, so rate thins out posture changes
     * rather than events.
     */
    public int sampleCount;
    public List<Double> xValues;
    public List<Double> yValues;
    /**
     * Null after resetState, so the first event always differs from it and always reaches
     * notifyState.
     */
    public PostureState posture;

    @SuppressLint("StaticFieldLeak")
    public static volatile PostureDetectorSensor instance;


    public PostureDetectorSensor(Context context, int rate) {
        this.context = context;
        this.rate = rate;
        this.type = SensorType.PostureDetector;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(SensorType.Orientation.getCode());

        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                processEvent(sensorEvent);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }


    /**
     * Only the first call's context is used. Once instance exists, a later call with another
     * rate takes the lock and updates the rate of the existing instance.
     */
    public static PostureDetectorSensor getInstance(Context context, int rate) {
        // The lock is taken only when there is no instance yet or the requested rate differs from
        // the stored one; a repeat call with the same rate returns at once.
        if (instance == null || instance.rate != rate) {
            synchronized(PostureDetectorSensor.class) {     // 对于类文件中的一些变量进行保护，防止多线程的安全问题
                SensorBase sensor = instance;                // 将单例类的实例临时设置到变量sensor上
                if (instance == null) {
                    instance = new PostureDetectorSensor(context, rate);     // 如果单例没有被创建的话，就重新创建一个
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
        // A rate of -1 skips registration entirely, so no events arrive and no readings are
        // published, though running is still set true.
        if (rate != -1) {
            // State is cleared before the listener is registered, so processEvent never sees
            // windows from an earlier run and the first posture after a restart is always
            // notified.
            resetState();
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            if (listener != null) {
                listener.onSensorStarted(type);
            }
        }
    }


    @Override
    public void stop() {
        running = false;
        if (sensor != null) {
            sensorManager.unregisterListener(sensorListener, sensor);
        }
        if (listener != null) {
            listener.onSensorStopped(type);
        }
    }


    public final void resetState() {
        sampleCount = 0;
        xValues = new ArrayList<>();
        yValues = new ArrayList<>();
        posture = null;
    }


    public final void processEvent(SensorEvent sensorEvent) {
        // The lists exist only after resetState, which start calls before registering the listener
        // that feeds this method.
        double x = sensorEvent.values[1];
        double y = sensorEvent.values[2];

        xValues.add(x);
        yValues.add(y);

        // limit buffer size;
        if (xValues.size() > BUFFER_SIZE) {
            // Both lists grow and shrink together, so they stay the same length and index i pairs
            // x and y from one event.
            xValues.remove(0);
            yValues.remove(0);
        }

        double avgx = 0, avgy = 0;
        for (int i = 0; i < xValues.size(); i++) {
            avgx += Math.abs(xValues.get(i));
            avgy += Math.abs(yValues.get(i));
        }
        // Mean of absolute values: for x samples 10, -20 and 30, avgx is 20, below 80, so only the
        // distance from zero matters. The lists are never empty here because a value was just
        // added.
        avgx /= xValues.size();
        avgy /= yValues.size();
        if (avgx < ANGLE_THRESHOLD_X && avgy < ANGLE_THRESHOLD_Y) {
            // Notifies only on a change, so a steady posture produces one reading rather than one
            // per event.
            if (posture != PostureState.Flat) {
                notifyState(PostureState.Flat, new Date().getTime(), sensorEvent.accuracy);
            }
            posture = PostureState.Flat;
        } else {
            if (posture != PostureState.NonFlat) {
                notifyState(PostureState.NonFlat, new Date().getTime(), sensorEvent.accuracy);
            }
            posture = PostureState.NonFlat;
        }

    }


    public final void notifyState(PostureState postureState, long timestamp, int accuracy) {

        // short circuit if sample rate not met!
        if (rate == 1 || sampleCount % rate == 0) {
            // Example with rate 3: the changes counted 0, 3 and 6 are published and 1, 2, 4 and 5
            // are dropped; rate 1 publishes every change. The reading's timestamp is the wall
            // clock at build time.
            Reading sensorReading = PostureDetectorReading.builder()
                                                                .setTimestamp(System.currentTimeMillis())
                                                                .postureState(postureState)
                                                                .accuracy(accuracy)
                                                                .build();
            notifyReading(sensorReading);
        }
        // Incremented whether or not the reading was published, so skipped changes still advance
        // the count.
        sampleCount ++;
    }


    @Override
    public SensorType getType() {
        return type;
    }
}
