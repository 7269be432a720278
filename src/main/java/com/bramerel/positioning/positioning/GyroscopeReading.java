/*
 * Extends the uncalibrated gyroscope reading with an integer accuracy and reports its sensor type
 * as Gyroscope. Construction runs through a self-typed builder. Setters store into public builder
 * fields and return self(), so chained calls keep the concrete builder type. The concrete
 * builder's build() passes itself to the constructor, where the superclass copies values before
 * this class copies accuracy.
 */
package com.bramerel.positioning.positioning;

public class GyroscopeReading extends GyroscopeUncalibratedReading {

    private final int accuracy;

    @Override
    public SensorType getType() {
        return SensorType.Gyroscope;
    }

    public static GyroscopeReadingBuilder<?, ?> newBuilder() {
        return new GyroscopeReadingBuilderImpl();
    }


    public GyroscopeReading(GyroscopeReadingBuilder<?, ?> builder) {
        super(builder);
        // Read once here, so changing the builder afterwards does not affect this reading; an
        // accuracy that was never set stays at the int default 0.
        this.accuracy = GyroscopeReadingBuilder.getAccuracy(builder);
    }

    public static final class GyroscopeReadingBuilderImpl extends GyroscopeReadingBuilder<GyroscopeReading, GyroscopeReadingBuilderImpl> {
        public GyroscopeReadingBuilderImpl() {
        }

        @Override
        public GyroscopeReadingBuilderImpl asBaseBuilder() {
            // The base builder's setValues returns asBaseBuilder(), so returning this keeps chains
            // such as setValues(...).setAccuracy(...) typed as this builder.
            return self();
        }

        @Override
        public GyroscopeReading build() {
            return new GyroscopeReading(this);
        }

        @Override
        public GyroscopeReadingBuilderImpl self() {
            return this;
        }
    }

    public abstract static class GyroscopeReadingBuilder<C extends GyroscopeReading, B extends GyroscopeReadingBuilder<C, B>> extends GyroscopeUncalibratedReading.GyroscopeUncalibratedReadingBuilder<C, B> {
        public int accuracy;

        public static int getAccuracy(GyroscopeReadingBuilder builder) {
            return builder.accuracy;
        }

        @Override
        public String toString() {
            return "GyroscopeReading.GyroscopeReadingBuilder(super=" + super.toString() + ", accuracy=" + this.accuracy + ")";
        }

        public B setAccuracy(int accuracy) {
            this.accuracy = accuracy;
            return self();
        }

        @Override
        public B asBaseBuilder() {
            return self();
        }

        public abstract C build();

        @Override
        public abstract B self();
    }

}
