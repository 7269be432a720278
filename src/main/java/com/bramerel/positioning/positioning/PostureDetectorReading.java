package com.bramerel.positioning.positioning;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.FieldDefaults;
import lombok.experimental.SuperBuilder;

/**
 * Carries a posture state with its accuracy. Lombok generates accessors, a builder, and equality
 * that includes Reading fields.
 */
@Data
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
@FieldDefaults(level = AccessLevel.PRIVATE)
public class PostureDetectorReading extends Reading {

    PostureState postureState;

    int accuracy;

    @Override
    public SensorType getType() {
        return SensorType.PostureDetector;
    }

}
