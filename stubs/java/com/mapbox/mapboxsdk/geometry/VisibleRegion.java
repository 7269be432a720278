// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.geometry.VisibleRegion (the real SDK renders
// through native libraries that cannot load under Robolectric): the corners of the map view.
package com.mapbox.mapboxsdk.geometry;

public final class VisibleRegion {
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng farLeft, LatLng farRight, LatLng nearLeft, LatLng nearRight, LatLngBounds latLngBounds) {
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.latLngBounds = latLngBounds;
    }
}
