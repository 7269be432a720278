/*
 * Holds an accelerometer sample's value array and accuracy, built through Lombok's inherited
 * builder, and reports its type as Accelerometer.
 */
package com.bramerel.positioning.positioning;

import lombok.experimental.SuperBuilder;

@SuperBuilder
class AccelerometerReading extends Reading {
    private final float[] values;
    private final int accuracy;

    @Override
    public SensorType getType() {
        return SensorType.Accelerometer;
    }
}
