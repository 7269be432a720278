/*
 * Classifies the user as walking or standing from accelerometer samples. start resets the
 * detection state and registers at SENSOR_DELAY_FASTEST; processSample maps each sample to one
 * averaged value, finds where it turns between rising and falling, and measures the swing to the
 * previous turning point of the opposite kind. Steady swings above threshold yield Walking and
 * long runs of small swings yield Standing; each change goes to publishState, which forwards only
 * some of them depending on rate.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MotionStateProvider extends SensorBase {

    private final static float PROCESS_VARIANCE = 0.05098581f;
    /**
     * Gives coefficients[1] = -240 * 0.016666668, about -4.0, the scale applied to each axis
     * value.
     */
    private final static float MEASUREMENT_VARIANCE = 0.016666668f;
    /**
     * Minimum swing between opposite turning points; with the -4 scale, 4.5 is a change of about
     * 1.125 in the mean raw axis value.
     */
    private final static float threshold = 4.5f;

    @SuppressLint("StaticFieldLeak")
    private static volatile MotionStateProvider INSTANCE;
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final float[] coefficients = new float[2];
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            processSample(event);
        }
    };

    private final float offset;

    private int sampleCount;
    private float[] lastCompare;
    /**
     * peaks[0] holds the last valley and peaks[1] the last peak; processSample uses slot 0 of each
     * array.
     */
    private float[][] peaks;
    private float[] lastDelta;
    private float[] lastAverage;
    /**
     * Kind of the last turning point accepted as a step, 0 for a valley or 1 for a peak, or -1.
     */
    private int lastDirection;
    private int standingCount;
    private MotionState currentState;

    public MotionStateProvider(Context context, int rate) {
        this.context = context;
        this.rate = rate;
        this.type = SensorType.MotionState;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(SensorType.Accelerometer.getCode());
        offset = 480 * 0.5f;
        coefficients[0] = -offset * PROCESS_VARIANCE;
        coefficients[1] = -offset * MEASUREMENT_VARIANCE;
    }

    /**
     * Run by each start, so detection begins from zeroed history and a null state, which makes the
     * first detected state always reach publishState.
     */
    private void resetState() {
        lastDirection = -1;
        currentState = null;
        sampleCount = 0;
        standingCount = 0;
        lastCompare = new float[6];
        peaks = new float[][]{
                new float[6],
                new float[6]};
        lastDelta = new float[6];
        lastAverage = new float[6];
    }

    public static MotionStateProvider getInstance(Context context, int rate) {
        if (INSTANCE == null || INSTANCE.rate != rate) {
            synchronized (MotionStateProvider.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MotionStateProvider(context, rate);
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
        if (rate != -1) {
            resetState();
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
            if (listener != null) {
                listener.onSensorStarted(type);
            }
        }
    }

    @Override
    public void stop() {
        running = false;
        if (accelerometer != null) {
            sensorManager.unregisterListener(sensorListener, accelerometer);
        }
        if (listener != null) {
            listener.onSensorStopped(type);
        }
    }

    // Detects walking or standing from the peaks and valleys of the averaged acceleration
    private void processSample(SensorEvent event) {
        float[] values = new float[3];
        System.arraycopy(event.values, 0, values, 0, values.length);

        float avg0 = 0.0f;
        for (int i = 0; i < values.length; i++) {
            // Each axis becomes 240 - 4.0 * v before averaging: (0, 0, 9.81) gives (240 + 240 +
            // 200.76) / 3 = 226.92.
            avg0 += offset + coefficients[1] * values[i];
        }
        avg0 /= values.length;

        float diff0 = Float.compare(avg0, lastAverage[0]);
        // A turning point is a flip in the sign of the change: rising (1) then falling (-1)
        // matches, so lastAverage was a peak. Two zero comparisons in a row also match, since 0.0f
        // == -0.0f.
        if (diff0 == -lastCompare[0]) {
            // Rising now means lastAverage was a valley and goes to peaks[0]; otherwise it was a
            // peak and goes to peaks[1].
            int dir0 = diff0 > 0 ? 0 : 1;
            float[] peak0 = peaks[dir0];
            peak0[0] = lastAverage[0];
            float delta0 = Math.abs(peak0[0] - peaks[1 - dir0][0]);

            if (delta0 > threshold) {
                // Steady means above two thirds and below three times the previous swing: after a
                // swing of 6, a swing of 5 passes and 3 fails.
                boolean steady = delta0 > lastDelta[0] * 2 / 3 &&
                        lastDelta[0] > delta0 / 3;
                // A turning point is accepted only if the last accepted one is not of the opposite
                // kind; any rejected large swing resets lastDirection to -1.
                boolean lastDir0 = lastDirection != (1 - dir0);

                if (steady && lastDir0) {
                    standingCount = 0;
                    if (currentState != MotionState.Walking) {
                        currentState = MotionState.Walking;
                        publishState(currentState, event.accuracy);
                    }
                    lastDirection = dir0;
                } else {
                    lastDirection = -1;
                }
            } else {
                standingCount++;
                // More than 50 is needed, so the 51st small swing since the last accepted step
                // publishes Standing.
                if (currentState != MotionState.Standing && standingCount > 50) {
                    currentState = MotionState.Standing;
                    publishState(currentState, event.accuracy);
                }
            }

            lastDelta[0] = delta0;
        }

        lastCompare[0] = diff0;
        lastAverage[0] = avg0;
    }

    private void publishState(MotionState state, int accuracy) {
        // sampleCount counts publish attempts, not samples: with rate 3 the 1st, 4th, 7th... are
        // published. A rate of 0 throws ArithmeticException.
        if (rate == 1 || (sampleCount % rate) == 0) {
            MotionStateReading reading = MotionStateReading.builder()
                    .setTimestamp(System.currentTimeMillis())
                    .motionState(state)
                    .accuracy(accuracy)
                    .build();
            notifyReading(reading);
        } else {
            // A skipped change is tried again at the next turning point.
            currentState = null;
        }
        sampleCount++;
    }

    @Override
    public SensorType getType() {
        return type;
    }

}
