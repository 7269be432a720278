/*
 * Immutable reading of a rotation as a float array plus an accuracy value, built through a generic
 * builder chained on Reading's builder. The builder collects values and accuracy, its concrete
 * subclass creates the reading, and the constructor takes both fields from the builder through
 * static accessors. The values array is kept as the same array handed to the builder.
 */
package com.bramerel.positioning.positioning;

import java.util.Arrays;

public class RotationVectorReading extends Reading {

    private final float[] values;
    private final int accuracy;

    public RotationVectorReading(RotationVectorReadingBuilder<?, ?> b) {
        super(b);
        this.values = RotationVectorReadingBuilder.getValues(b);
        this.accuracy = RotationVectorReadingBuilder.getAccuracy(b);
    }

    public static RotationVectorReadingBuilder<?, ?> builder() {
        return new RotationVectorReadingBuilderImpl();
    }

    @Override
    public SensorType getType() {
        return SensorType.RotationVector;
    }

    /**
     * C is the reading type produced and B the concrete builder, so setters defined here and in
     * Reading.ReadingBuilder return B and a chain keeps access to every setter.
     */
    public static abstract class RotationVectorReadingBuilder<C extends RotationVectorReading, B extends RotationVectorReadingBuilder<C, B>> extends Reading.ReadingBuilder<C, B> {

        public float[] values;
        public int accuracy;

        /**
         * The array is stored as given, so the built reading holds the same array object.
         */
        public B values(float[] values) {
            this.values = values;
            return self();
        }

        public B accuracy(int accuracy) {
            this.accuracy = accuracy;
            return self();
        }

        @Override
        protected abstract B self();

        public abstract C build();

        @Override
        public String toString() {
            return "RotationVectorReading.RotationVectorReadingBuilder(super=" + super.toString() + ", values=" + Arrays.toString(this.values) + ", accuracy=" + this.accuracy + ")";
        }

        /**
         * The static accessors take the raw builder type, so the constructor can read fields from
         * a builder declared with wildcards.
         */
        public static float[] getValues(RotationVectorReadingBuilder obj) {
            return obj.values;
        }

        public static int getAccuracy(RotationVectorReadingBuilder obj) {
            return obj.accuracy;
        }
    }

    public static final class RotationVectorReadingBuilderImpl extends RotationVectorReadingBuilder<RotationVectorReading, RotationVectorReadingBuilderImpl> {

        public RotationVectorReadingBuilderImpl() {
        }

        @Override
        public RotationVectorReadingBuilderImpl self() {
            return this;
        }

        @Override
        public RotationVectorReading build() {
            return new RotationVectorReading(this);
        }
    }

}
