// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.layers.TransitionOptions (the real SDK
// renders through native libraries that cannot load under Robolectric): a property's transition timing.
package com.mapbox.mapboxsdk.style.layers;

public class TransitionOptions {
    private final long duration;
    private final long delay;

    public TransitionOptions(long duration, long delay) {
        this.duration = duration;
        this.delay = delay;
    }

    public long getDuration() {
        return duration;
    }

    public long getDelay() {
        return delay;
    }
}
