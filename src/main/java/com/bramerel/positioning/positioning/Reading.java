/*
 * Base for timestamped sensor readings built through a self-typed builder. A subclass builder sets
 * the fields, build() hands it to the constructor, and the constructor pulls the values out
 * through the builder's static accessors. System and scanned times carry set flags, and when a
 * flag is false the reading gets -1 instead of whatever the field held.
 */
package com.bramerel.positioning.positioning;

public abstract class Reading {
    /**
     * Plain long with no set flag, so a builder that never called setTimestamp yields 0 here, not
     * -1.
     */
    public long timestamp;
    public long systemTime;
    public long scannedTime;

    public Reading(ReadingBuilder<?, ?> builder) {
        this.timestamp = ReadingBuilder.getTimestamp(builder);
        if (ReadingBuilder.isSystemTimeSet(builder)) {
            this.systemTime = ReadingBuilder.getSystemTime(builder);
        } else {
            this.systemTime = unsetSystemTime();
        }
        if (ReadingBuilder.isScannedTimeSet(builder)) {
            this.scannedTime = ReadingBuilder.getScannedTime(builder);
        } else {
            this.scannedTime = unsetTimestamp();
        }
    }

    public static long unsetTimestamp() {
        return -1L;
    }

    public static long unsetSystemTime() {
        return -1L;
    }

    /**
     * Each concrete reading reports which SensorType produced it.
     */
    public abstract SensorType getType();

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * B is the concrete builder type. self() returns it, so chained setters keep returning the
     * subclass builder and its own setters stay reachable.
     */
    public static abstract class ReadingBuilder<C extends Reading, B extends ReadingBuilder<C, B>> {
        public long timestamp;
        public long systemTime;
        public boolean systemTimeSet;
        public long scannedTime;
        public boolean scannedTimeSet;

        protected abstract B self();

        public abstract C build();

        public B setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this.self();
        }

        /**
         * Setting the flag lets an explicit value, even 0, be told apart from an unset one.
         */
        public B setSystemTime(long systemTime) {
            this.systemTime = systemTime;
            this.systemTimeSet = true;
            return this.self();
        }

        public B setScannedTime(long scannedTime) {
            this.scannedTime = scannedTime;
            this.scannedTimeSet = true;
            return this.self();
        }

        @Override
        public String toString() {
            return "SensorReading.SensorReadingBuilder(timestamp=" + this.timestamp + ", systemTime$value=" + this.systemTime + ", scannedTimestamp$value=" + this.scannedTime + ")";
        }

        public static long getTimestamp(ReadingBuilder<?, ?> builder) {
            return builder.timestamp;
        }

        public static boolean isSystemTimeSet(ReadingBuilder<?, ?> builder) {
            return builder.systemTimeSet;
        }

        public static long getSystemTime(ReadingBuilder<?, ?> builder) {
            return builder.systemTime;
        }

        public static boolean isScannedTimeSet(ReadingBuilder<?, ?> builder) {
            return builder.scannedTimeSet;
        }

        public static long getScannedTime(ReadingBuilder<?, ?> builder) {
            return builder.scannedTime;
        }
    }
}
