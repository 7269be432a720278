/*
 * Counts steps from the magnitude of the accelerometer vector. start clears state and registers
 * the listener for the default accelerometer at SENSOR_DELAY_FASTEST; each event reaches
 * processAccelerometer with the wall-clock time in milliseconds. The first 50 samples only measure
 * the average sample interval, which sets the length of the moving-average window used by smooth.
 * After that, each smoothed sample is compared with the previous one to find valleys and peaks. A
 * downturn may arm a peak candidate, and the next upturn counts a step when the candidate rose far
 * enough above the valley and the last step is old enough.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class StepCounterSensor extends SensorBase {

    public final SensorEventListener sensorListener;
    public final SensorManager sensorManager;
    public final Sensor sensor;
    public Sensor accelerometer;

    /**
     * Null until calibration ends; smooth is reached only after that, so it never sees a null
     * buffer.
     */
    public float[] smoothingBuffer;
    public int windowSize;
    /**
     * Zero during calibration and nonzero after the 50th sample; this value alone selects the
     * branch processAccelerometer takes.
     */
    public float averageInterval;
    public long firstTimestamp;
    public long sampleCount;
    public long calibrationEnd;
    public float bufferSum;
    public float magnitude;
    public long lastTimestamp;
    public long lastStepTime;
    public float valleyValue;
    public long valleyTime;
    public float peakCandidate;
    public long peakCandidateTime;
    /**
     * Set when a peak becomes the candidate and cleared when it yields a step, so each candidate
     * counts at most once.
     */
    public boolean peakArmed;
    /**
     * Starts true, so no valley is recorded until the magnitude first falls and then rises again.
     */
    public boolean rising;
    public int stepCount;

    @SuppressLint("StaticFieldLeak")
    public static volatile StepCounterSensor instance;

    public StepCounterSensor(Context context, int rate) {
        this.context = context;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        type = SensorType.StepCounter;
        sensor = sensorManager.getDefaultSensor(type.getCode());
        this.rate = rate;

        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                if (sensorEvent.sensor.getType() == SensorType.Accelerometer.getCode()) {
                    processAccelerometer(sensorEvent.values, System.currentTimeMillis(), sensorEvent.accuracy);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }


    public static StepCounterSensor getInstance(Context context, int rate) {
        if (instance == null || instance.rate != rate) {
            synchronized(StepCounterSensor.class) {     // 对于类文件中的一些变量进行保护，防止多线程的安全问题
                SensorBase sensor = instance;                // 将单例类的实例临时设置到变量sensor上
                if (instance == null) {
                    instance = new StepCounterSensor(context, rate);     // 如果单例没有被创建的话，就重新创建一个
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
        if (rate != -1) {
            resetState();
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);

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
        // accelerometer stays null until the first start, hence the check.
        if (accelerometer != null) {
            sensorManager.unregisterListener(sensorListener, accelerometer);
        }
        if (listener != null) {
            listener.onSensorStopped(type);
        }
    }


    /**
     * windowSize 4 is replaced when calibration ends, and stepCount restarts from zero so the next
     * step reports 1.
     */
    public final void resetState() {
        smoothingBuffer = null;
        windowSize = 4;
        averageInterval = 0;
        firstTimestamp = 0;
        sampleCount = 0;
        calibrationEnd = 0;
        bufferSum = 0;
        magnitude = 0;
        lastTimestamp = 0;
        lastStepTime = 0;
        valleyValue = 0;
        valleyTime = 0;
        peakCandidate = 0;
        peakCandidateTime = 0;
        peakArmed = false;
        rising = true;
        stepCount = 0;
    }


    public void processAccelerometer(float[] acceleration, long timestamp, int accuracy) {
        // Calibration runs until the 50th sample sets averageInterval; those samples are never
        // checked for steps.
        if (averageInterval == 0) {
            if(firstTimestamp == 0) {
                firstTimestamp = timestamp;
            }
            sampleCount ++;
            if (sampleCount == 50) {
                calibrationEnd = timestamp;
                // 50 samples span 49 intervals. Example: 980 ms between the first and 50th
                // timestamps gives averageInterval 20 ms and windowSize 60 / 20 = 3.
                long tmpAverage = timestamp - firstTimestamp;
                // Samples sharing one millisecond would give 0; 150 is used instead, so
                // averageInterval is about 3.06 ms and windowSize is 19.
                if(tmpAverage == 0) {
                    tmpAverage = 150;
                }
                averageInterval = (float) (tmpAverage / 49.0);

                // Size the smoothing window from the measured sample interval
                windowSize = (int)(60.0f / averageInterval);
                // An interval over 60 ms truncates to 0, and a zero-length window would make
                // smooth divide by zero and index position -1.
                if (windowSize == 0) {
                    windowSize = 1;
                }
                smoothingBuffer = new float[windowSize];
            }
        } else {
            // last is the previous smoothed magnitude; equal consecutive values trigger neither
            // turn below.
            float last = magnitude;
            // The local copy keeps the previous sample's time, which is the time of any turning
            // point found below, while the field moves on to this sample.
            long lastTimestamp = this.lastTimestamp;

            // Collect acceleration vector magnitude
            magnitude = smooth((float)Math.sqrt(Math.pow(acceleration[0], 2) + Math.pow(acceleration[1], 2) + Math.pow(acceleration[2], 2)));
            this.lastTimestamp = timestamp;

            // We're going up, and we were going down before
            if (magnitude > last && !rising) {
                // Keep track of the valley
                valleyValue = last;
                // Example: with peakCandidate 12.5 and this valley at 9.5 the rise is 3.0, above
                // 2.8, so a step counts if the candidate is armed and 300 ms have passed.
                valleyTime = lastTimestamp;
                rising = true;

                // Check if we have a valid step:
                // Peak rises from valley by more than 2.8 m/s/s
                if (peakCandidate - last > 2.8f) {
                    // Last step occurred more than 300ms ago
                    if (lastTimestamp - lastStepTime > 300) {
                        // Can only see one step per peak
                        if (peakArmed) {
                            // Flag a step
                            lastStepTime = lastTimestamp;
                            // lastStepTime takes the valley time while the reading carries the
                            // current sample's time, so the 300 ms gap is measured from valley to
                            // valley.
                            peakArmed = false;

                            // Notify listener(s) of a step
                            notifyReading(StepCounterReading.builder()
                                                       .setTimestamp(timestamp)
                                                       .counter(++stepCount)
                                                       .accuracy(accuracy)
                                                       .build());

                        }
                    }
                }
            }

            // We're going down and we were going up
            if (magnitude < last && rising) {
                // We're going down, so the previous value was our peak

                // Arm if the peak is above the current candidate.
                if (last > peakCandidate) {
                    // A new highest peak always re-arms, with no time or height check.
                    peakCandidate = last;
                    peakCandidateTime = lastTimestamp;
                    peakArmed = true;
                } else {
                    // Otherwise arm if the peak is more than 1m/s/s higher than the valley
                    // and more than 250ms after the previous candidate
                    if (last - valleyValue > 1.0f && lastTimestamp - peakCandidateTime > 250) {
                        // A lower peak re-arms only when clearly separated, and it lowers
                        // peakCandidate and so the bar for the next step. Example: valley 9.8 and
                        // peak 11.0, at least 251 ms after the last candidate, qualify.
                        peakCandidate = last;
                        peakCandidateTime = lastTimestamp;
                        peakArmed = true;
                    }
                }
                // Set false only on a downturn, so later equal samples leave the direction
                // unchanged.
                rising = false;
            }
        }
    }


    // Smoothing algorithm
    public final float smooth(float value) {

        // Pop the top off our window
        int index = windowSize - 1;
        // The oldest value sits at the last index; subtracting it and adding the new value keeps
        // bufferSum equal to the window's total.
        float popped = smoothingBuffer[index];

        bufferSum -= popped;
        bufferSum += value;

        // The buffer starts at zero, so the output ramps up: with windowSize 3 and a steady input
        // of 9 the first three results are 3, 6 and 9.
        float smoothed = bufferSum / windowSize;

        // Pop values down the buffers
        for (index = windowSize - 1; index >= 0; index--) {
            // Shifting from the tail moves each value before it is overwritten; index 0 receives
            // the new sample.
            if (index == 0) {
                // Push this sample to the head of the smoothing array
                smoothingBuffer[index] = value;
            } else {
                smoothingBuffer[index] = smoothingBuffer[index - 1];
            }
        }

        return smoothed;

    }

    @Override
    public SensorType getType() {
        return type;
    }
}
