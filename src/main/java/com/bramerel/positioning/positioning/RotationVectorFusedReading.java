/*
 * Reading type for the fused rotation output: it carries the same values and accuracy as a
 * rotation vector reading and differs only in reporting SensorType.RotationVectorFused.
 */
package com.bramerel.positioning.positioning;

public class RotationVectorFusedReading extends RotationVectorReading {

    public RotationVectorFusedReading(RotationVectorFusedReadingBuilder<?, ?> b) {
        super(b);
    }

    public static RotationVectorFusedReadingBuilder<?, ?> builder() {
        return new RotationVectorFusedReadingBuilderImpl();
    }

    @Override
    public SensorType getType() {
        return SensorType.RotationVectorFused;
    }

    /**
     * The self-referencing type parameters let inherited setters such as values and accuracy
     * return the concrete builder type B, so a chain can end in build returning C.
     */
    public static abstract class RotationVectorFusedReadingBuilder<C extends RotationVectorFusedReading, B extends RotationVectorFusedReadingBuilder<C, B>> extends RotationVectorReading.RotationVectorReadingBuilder<C, B> {

        @Override
        public abstract B self();

        @Override
        public abstract C build();

        @Override
        public String toString() {
            return "RotationVectorFusedReading.RotationVectorFusedReadingBuilder(super=" + super.toString() + ")";
        }
    }

    /**
     * Concrete builder returned by builder(); build passes this builder to the reading
     * constructor, which reads its fields.
     */
    public static final class RotationVectorFusedReadingBuilderImpl extends RotationVectorFusedReadingBuilder<RotationVectorFusedReading, RotationVectorFusedReadingBuilderImpl> {

        public RotationVectorFusedReadingBuilderImpl() {
        }

        @Override
        public RotationVectorFusedReadingBuilderImpl self() {
            return this;
        }

        @Override
        public RotationVectorFusedReading build() {
            return new RotationVectorFusedReading(this);
        }
    }

}
