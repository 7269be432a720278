/*
 * Rotation-vector reading that differs from its parent only by reporting the GameRotationVector
 * sensor type.
 */
package com.bramerel.positioning.positioning;

import lombok.experimental.SuperBuilder;

@SuppressWarnings("WeakerAccess")
@SuperBuilder
public class GameRotationVectorReading extends RotationVectorReading {

    @Override
    public SensorType getType() {
        return SensorType.GameRotationVector;
    }

}
