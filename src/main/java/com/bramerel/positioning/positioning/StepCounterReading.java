/*
 * Reading for one detected step, holding the running step count and the accelerometer accuracy in
 * addition to what StepReading holds. It is built through a generic builder chained on
 * StepReading's builder. The constructor takes counter and accuracy from that builder through
 * static accessors.
 */
package com.bramerel.positioning.positioning;

public class StepCounterReading extends StepReading {

    /**
     * As set by StepCounterSensor, the number of steps since its last resetState, so the first
     * step reports 1.
     */
    public final int counter;
    public final int accuracy;

    public StepCounterReading(StepCounterReadingBuilder<?, ?> b) {
        super(b);
        this.counter = StepCounterReadingBuilder.getCounter(b);
        this.accuracy = StepCounterReadingBuilder.getAccuracy(b);
    }

    public static StepCounterReadingBuilder<?, ?> builder() {
        return new StepCounterReadingBuilderImpl();
    }

    @Override
    public SensorType getType() {
        return SensorType.StepCounter;
    }

    /**
     * The self-typed parameters make counter, accuracy and the inherited setters return the
     * concrete builder B, so a chain ends in build returning C.
     */
    public static abstract class StepCounterReadingBuilder<C extends StepCounterReading, B extends StepCounterReadingBuilder<C, B>> extends StepReading.StepReadingBuilder<C, B> {

        public int counter;
        public int accuracy;

        public B counter(int counter) {
            this.counter = counter;
            return self();
        }

        public B accuracy(int accuracy) {
            this.accuracy = accuracy;
            return self();
        }

        @Override
        public abstract B self();

        public abstract C build();

        /**
         * Raw-typed static accessors let the constructor read fields from a builder declared with
         * wildcards.
         */
        public static int getCounter(StepCounterReadingBuilder obj) {
            return obj.counter;
        }

        public static int getAccuracy(StepCounterReadingBuilder obj) {
            return obj.accuracy;
        }

        @Override
        public String toString() {
            return "StepCounterReading.StepCounterReadingBuilder(super=" + super.toString() + ", counter=" + this.counter + ", accuracy=" + this.accuracy + ")";
        }
    }

    /**
     * Concrete builder returned by builder(); build hands itself to the reading constructor.
     */
    public static final class StepCounterReadingBuilderImpl extends StepCounterReadingBuilder<StepCounterReading, StepCounterReadingBuilderImpl> {

        public StepCounterReadingBuilderImpl() {
        }

        @Override
        public StepCounterReadingBuilderImpl self() {
            return this;
        }

        @Override
        public StepCounterReading build() {
            return new StepCounterReading(this);
        }
    }

}
