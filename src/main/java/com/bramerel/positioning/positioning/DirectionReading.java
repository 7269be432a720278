/*
 * Sensor reading of type Direction that carries the raw values array, an accuracy status and a
 * deviation that defaults to -1.0f.
 */
package com.bramerel.positioning.positioning;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@SuppressWarnings("WeakerAccess")
@Getter
@SuperBuilder
public class DirectionReading extends Reading {

    @Setter
    public float[] values;


    @Setter
    @Builder.Default
    public float deviation = getDefaultDeviation();

    /**
     * AgentStateManager treats -1.0f as unset and builds no heading from it.
     */
    public static float getDefaultDeviation() {
        return -1.0f;
    }

    /**
     * Accuracy status of the reading.
     */
    public int accuracy;

    @Override
    public SensorType getType() {
        return SensorType.Direction;
    }

}
