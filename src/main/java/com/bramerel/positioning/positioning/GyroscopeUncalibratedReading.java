/*
 * Carries one gyroscope sample as a float array taken from a builder that extends Reading's
 * builder, and reports its type as GyroscopeUncalibrated, which subclasses override.
 */
package com.bramerel.positioning.positioning;

import java.util.Arrays;

/**
 * 陀螺仪数据
 *
 */
public class GyroscopeUncalibratedReading extends Reading {
    public abstract static class GyroscopeUncalibratedReadingBuilder<C extends GyroscopeUncalibratedReading, B extends GyroscopeUncalibratedReadingBuilder<C, B>> extends Reading.ReadingBuilder<C, B> {
        public float[] values;

        public static float[] getValues(GyroscopeUncalibratedReadingBuilder builder) {
            return builder.values;
        }

        public B setValues(float[] values) {
            // Returns through asBaseBuilder() so each concrete builder decides what type the
            // chained call returns.
            this.values = values; return asBaseBuilder();
        }

        public abstract B asBaseBuilder();

        @Override
        public String toString() {
            return "GyroscopeUncalibratedReading.GyroscopeUncalibratedReadingBuilder(super=" + super.toString() + ", values=" + Arrays.toString(this.values) + ")";
        }
    }
    public final float[] values;

    public GyroscopeUncalibratedReading(GyroscopeUncalibratedReadingBuilder<?, ?> builder) {
        super(builder);
        // The array is assigned, not copied, so the reading and the builder share the same array.
        this.values = GyroscopeUncalibratedReadingBuilder.getValues(builder);
    }

    @Override
    public SensorType getType() {
        return SensorType.GyroscopeUncalibrated;
    }
}
