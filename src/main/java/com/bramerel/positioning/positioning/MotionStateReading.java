package com.bramerel.positioning.positioning;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.FieldDefaults;
import lombok.experimental.SuperBuilder;

/**
 * Carries a detected motion state and the accelerometer accuracy of the triggering sample. Lombok
 * generates accessors, a builder, and equality that includes Reading fields.
 */
@Data
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
@FieldDefaults(level = AccessLevel.PRIVATE)
public class MotionStateReading extends Reading {

    MotionState motionState;

    int accuracy;

    @Override
    public SensorType getType() {
        return SensorType.MotionState;
    }

}
