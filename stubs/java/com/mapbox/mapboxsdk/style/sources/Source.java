// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.sources.Source (the real SDK renders
// through native libraries that cannot load under Robolectric): a style source with its id.
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {
    private final String id;

    Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
