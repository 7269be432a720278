// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.location.engine.LocationEngineRequest (the real
// SDK renders through native libraries that cannot load under Robolectric): the update interval asked for.
package com.mapbox.mapboxsdk.location.engine;

public class LocationEngineRequest {
    private final long interval;

    private LocationEngineRequest(Builder builder) {
        this.interval = builder.interval;
    }

    public long getInterval() {
        return interval;
    }

    public static final class Builder {
        private final long interval;

        public Builder(long interval) {
            this.interval = interval;
        }

        public LocationEngineRequest build() {
            return new LocationEngineRequest(this);
        }
    }
}
