/*
 * Tracks device orientation by integrating gyroscope rates into a quaternion and steering it
 * toward the rotation vector sensor's quaternion, then publishing the result as readings. One
 * listener receives three sensor types. Magnetic field events only update the accuracy, rotation
 * vector events refresh the reference quaternion and seed the fused one, and gyroscope events
 * advance the fused quaternion and decide what to publish. Quaternions are stored with w negated,
 * and dispatch negates w again before publishing every rate-th output. start must run before
 * events arrive, since resetState creates the quaternions the listener writes into.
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

public class RotationVectorFusedSensor extends SensorBase {

    public final List<Sensor> sensors = new ArrayList<>();

    public final SensorEventListener sensorListener;
    public final SensorManager sensorManager;

    public Quaternion fusedQuaternion;
    public Quaternion gyroDelta;
    public Quaternion rotationVectorQuaternion;
    public int sampleCount;
    public int accuracy;

    /**
     * False until the first rotation vector event copies its orientation into fusedQuaternion.
     */
    public boolean initialized;
    /**
     * Time of the previous gyroscope event in nanoseconds; 0 means none has arrived since
     * resetState, so the first one only records its time.
     */
    public long lastTimestamp;
    /**
     * Counts gyroscope events whose fused quaternion is far from the reference (absolute dot below
     * 0.65); cleared whenever the two agree again.
     */
    public int resetCounter;
    public double gyroMagnitude = 0.0;

    @SuppressLint("StaticFieldLeak")
    public static volatile RotationVectorFusedSensor instance;

    public RotationVectorFusedSensor(Context context, int rate) {
        this.context = context;
        this.rate = rate;

        type = SensorType.RotationVectorFused;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
        sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR));
        sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));

        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                switch (sensorEvent.sensor.getType()) {
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        // Magnetic field events contribute only their accuracy, which is attached
                        // to every later reading.
                        accuracy = sensorEvent.accuracy;
                        break;
                    case Sensor.TYPE_GYROSCOPE:
                        if (lastTimestamp != 0) {
                            // Event timestamps are nanoseconds, so 20,000,000 ns between events
                            // gives dT = 0.02 s.
                            final float dT = (sensorEvent.timestamp - lastTimestamp) * 1e-9f;

                            float axisX = sensorEvent.values[0];
                            float axisY = sensorEvent.values[1];
                            float axisZ = sensorEvent.values[2];

                            gyroMagnitude = Math.sqrt(axisX * axisX
                                    + axisY * axisY
                                    + axisZ * axisZ);

                            // Below 0.1 the axis components are left as raw rates; sin(theta/2) is
                            // small there, so the x, y and z parts of the delta stay small.
                            if (gyroMagnitude > 0.1f) {
                                axisX /= gyroMagnitude;
                                axisY /= gyroMagnitude;
                                axisZ /= gyroMagnitude;
                            }

                            // Half-angle of the rotation over dT: at 1 rad/s and dT 0.02 s
                            // thetaOverTwo is 0.01, giving sin about 0.01 and cos about 0.99995.
                            final double thetaOverTwo = gyroMagnitude * dT / 2.0f;
                            final double sinThetaOverTwo = Math.sin(thetaOverTwo);
                            final double cosThetaOverTwo = Math.cos(thetaOverTwo);

                            gyroDelta.setX((float) (sinThetaOverTwo * axisX));
                            gyroDelta.setY((float) (sinThetaOverTwo * axisY));
                            gyroDelta.setZ((float) (sinThetaOverTwo * axisZ));
                            // w is stored negated, the same convention used for
                            // rotationVectorQuaternion.
                            gyroDelta.setW((float) -cosThetaOverTwo);

                            // fusedQuaternion is both operand and destination, so the integrated
                            // orientation accumulates across gyroscope events.
                            gyroDelta.multiplyInto(fusedQuaternion, fusedQuaternion);

                            // The absolute dot product measures agreement between the two
                            // orientations; q and -q describe the same rotation, so its sign is
                            // ignored.
                            double dotProduct = fusedQuaternion.dot(rotationVectorQuaternion);

                            // Below 0.85 the gyro result is published as is, without being pulled
                            // toward the reference. Between 0.65 and 0.85 resetCounter is left
                            // unchanged.
                            if (Math.abs(dotProduct) < 0.85f) {
                                if (Math.abs(dotProduct) < 0.65f) {
                                    resetCounter++;
                                }
                                dispatch(fusedQuaternion);
                            } else {

                                Quaternion integrated = new Quaternion();

                                // At or above 0.85 the fused quaternion and the reference are
                                // blended with factor 0.005, so drift is corrected gradually
                                // rather than in one jump.
                                fusedQuaternion.slerp(rotationVectorQuaternion, integrated, 0.005f);

                                dispatch(integrated);

                                // The blended value becomes the new fused state, so the small
                                // corrections compound over events.
                                fusedQuaternion.copyFrom(integrated);

                                resetCounter = 0;
                            }

                            // After more than 60 far-off events the fused quaternion snaps to the
                            // reference, but only while the rotation rate is under 3. Otherwise
                            // the counter stays above 60 and the snap is retried on each later
                            // gyroscope event. On a snap dispatch runs twice in one event, and
                            // both calls count toward sampleCount.
                            if (resetCounter > 60) {
                                if (gyroMagnitude < 3) {
                                    dispatch(rotationVectorQuaternion);
                                    fusedQuaternion.copyFrom(rotationVectorQuaternion);
                                    resetCounter = 0;
                                } else {
                                    String.format("Panic reset delayed due to ongoing motion " +
                                            "(user is still shaking the device). Gyroscope Velocity: " +
                                            "%.2f > 3", gyroMagnitude);
                                }
                            }
                        }
                        // Recorded on every gyroscope event, including the first, so each dT spans
                        // exactly one event gap.
                        lastTimestamp = sensorEvent.timestamp;
                        break;
                    case Sensor.TYPE_ROTATION_VECTOR:
                        float[] tmpArr = new float[4];

                        // getQuaternionFromVector writes w first, then x, y and z. The next line
                        // reorders them to x, y, z and stores w negated.
                        SensorManager.getQuaternionFromVector(tmpArr, sensorEvent.values);

                        rotationVectorQuaternion.set(tmpArr[1], tmpArr[2], tmpArr[3], -tmpArr[0]);

                        // Seeds the fused quaternion once from the first reference, so integration
                        // starts from an absolute orientation rather than a default quaternion.
                        if (!initialized) {
                            fusedQuaternion.copyFrom(rotationVectorQuaternion);
                            initialized = true;
                        }
                        break;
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
        if (rate != -1) {
            // Fresh quaternions and a zero lastTimestamp mean a restart neither reuses the
            // previous orientation nor computes dT across the pause.
            resetState();
            for (Sensor sensor : sensors) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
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


    public final void resetState() {
        gyroDelta = new Quaternion();
        fusedQuaternion = new Quaternion();
        rotationVectorQuaternion = new Quaternion();
        initialized = false;
        lastTimestamp = 0;
        resetCounter = 0;
        sampleCount = 0;
    }


    @Override
    public SensorType getType() {
        return type;
    }


    public static RotationVectorFusedSensor getInstance(Context context, int rate) {
        if (instance == null || instance.rate != rate) {
            synchronized(RotationVectorFusedSensor.class) {     // 对于类文件中的一些变量进行保护，防止多线程的安全问题
                SensorBase sensor = instance;                // 将单例类的实例临时设置到变量sensor上
                if (instance == null) {
                    instance = new RotationVectorFusedSensor(context, rate);     // 如果单例没有被创建的话，就重新创建一个
                } else {
                    sensor.rate = rate;
                }
            }
        }
        return instance;
    }


    public final void dispatch(Quaternion q) {
        // With rate 4, the dispatches counted 0, 4 and 8 are published and the rest are dropped;
        // rate 1 publishes all.
        if (rate == 1 || sampleCount % rate == 0) {

            // The negation is applied to the clone, while the listener keeps using q in its stored
            // form.
            final Vector4 vec = q.clone();

            // Publish with the w component negated.
            vec.setWValue(-vec.getW());

            notifyReading(RotationVectorFusedReading.builder()
                                               .setTimestamp(System.currentTimeMillis())
                                               .values(vec.getComponents())
                                               .accuracy(accuracy)
                                               .build());
        }
        // Counted on every dispatch, published or not.
        sampleCount ++;
    }

}
