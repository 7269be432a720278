package com.bramerel.map.mapxusmap.positioning;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Integer levels for compass accuracy. The Accuracy annotation checks int parameters only at
 * compile time (SOURCE retention), so nothing checks them at runtime.
 */
public final class SensorAccuracy {

    /**
     * The only instance, since the constructor is private.
     */
    public static final SensorAccuracy INSTANCE = new SensorAccuracy();

    private SensorAccuracy() {
        // Prevents instantiation
    }

    /**
     * Accuracy of a Moving direction indicator measurement when there is no contact with the sensor.
     */
    public static final int SENSOR_NO_CONTACT = -1;

    /**
     * The measurement does not contain real information yet or the accuracy is too bad to be considered.
     */
    public static final int SENSOR_UNRELIABLE = 0;

    /**
     * The measurement contains real information but its accuracy is low.
     */
    public static final int SENSOR_ACCURACY_LOW = 1;

    /**
     * The measurement contains real information and its accuracy is medium.
     */
    public static final int SENSOR_ACCURACY_MEDIUM = 2;

    /**
     * The measurement contains real information and its accuracy is high.
     */
    public static final int SENSOR_ACCURACY_HIGH = 3;

    /**
     * Accuracy of a Moving direction indicator measurement.
     */
    @IntDef({SENSOR_NO_CONTACT, SENSOR_UNRELIABLE, SENSOR_ACCURACY_LOW, SENSOR_ACCURACY_MEDIUM, SENSOR_ACCURACY_HIGH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Accuracy {
    }
}
