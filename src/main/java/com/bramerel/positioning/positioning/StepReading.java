/*
 * Adds a step length to the base reading. The constructor takes it from the builder only when its
 * set flag is true and otherwise uses 0.55.
 */
package com.bramerel.positioning.positioning;

public abstract class StepReading extends Reading {
    public double stepLength;

    public StepReading(StepReadingBuilder<?, ?> builder) {
        super(builder);
        // Checking the flag rather than the value means an explicit 0.0 is kept, while an unset
        // builder falls back to defaultStepLength.
        this.stepLength = StepReadingBuilder.isStepLengthSet(builder) ? StepReadingBuilder.getStepLength(builder) : defaultStepLength();
    }

    public static double defaultStepLength() {
        return 0.55;
    }

    public double getStepLength() {
        return this.stepLength;
    }

    /**
     * Carries the step length and its flag alongside the inherited time fields.
     */
    public static abstract class StepReadingBuilder<C extends StepReading, B extends StepReadingBuilder<C, B>> extends Reading.ReadingBuilder<C, B> {
        public double stepLength;
        public boolean stepLengthSet;

        @Override
        public String toString() {
            return "StepReading.StepReadingBuilder(super=" + super.toString() + ", stepLength$value=" + this.stepLength + ")";
        }

        public static boolean isStepLengthSet(StepReadingBuilder<?, ?> builder) {
            return builder.stepLengthSet;
        }

        public static double getStepLength(StepReadingBuilder<?, ?> builder) {
            return builder.stepLength;
        }
    }
}
