/*
 * Gravity sensor reading that holds the raw event values array and the event's accuracy status,
 * reported as type Gravity.
 */
package com.bramerel.positioning.positioning;

import lombok.experimental.SuperBuilder;

@SuppressWarnings("WeakerAccess")
@SuperBuilder
public class GravityReading extends Reading {

    public float[] values;

    /**
     * Accuracy status reported with the sensor event.
     */
    public int accuracy;

    @Override
    public SensorType getType() {
        return SensorType.Gravity;
    }
}
