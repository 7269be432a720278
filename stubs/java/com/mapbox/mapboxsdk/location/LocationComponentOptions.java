// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.location.LocationComponentOptions (the real SDK
// renders through native libraries that cannot load under Robolectric): the look options the code sets.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public class LocationComponentOptions {
    private final boolean compassAnimationEnabled;
    private final boolean enableStaleState;
    private final boolean accuracyAnimationEnabled;

    private LocationComponentOptions(Builder builder) {
        this.compassAnimationEnabled = builder.compassAnimationEnabled;
        this.enableStaleState = builder.enableStaleState;
        this.accuracyAnimationEnabled = builder.accuracyAnimationEnabled;
    }

    /**
     * The context is ignored. The real builder starts from the SDK's default location component
     * style, while here all three flags start true.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    public boolean compassAnimationEnabled() {
        return compassAnimationEnabled;
    }

    public boolean enableStaleState() {
        return enableStaleState;
    }

    public boolean accuracyAnimationEnabled() {
        return accuracyAnimationEnabled;
    }

    public static final class Builder {
        private boolean compassAnimationEnabled = true;
        private boolean enableStaleState = true;
        private boolean accuracyAnimationEnabled = true;

        Builder() {
        }

        public Builder compassAnimationEnabled(Boolean compassAnimationEnabled) {
            this.compassAnimationEnabled = compassAnimationEnabled;
            return this;
        }

        public Builder enableStaleState(boolean enabled) {
            this.enableStaleState = enabled;
            return this;
        }

        public Builder accuracyAnimationEnabled(boolean accuracyAnimationEnabled) {
            this.accuracyAnimationEnabled = accuracyAnimationEnabled;
            return this;
        }

        public LocationComponentOptions build() {
            return new LocationComponentOptions(this);
        }
    }
}
