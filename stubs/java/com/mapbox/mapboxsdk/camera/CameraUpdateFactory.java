// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.camera.CameraUpdateFactory (the real SDK
// renders through native libraries that cannot load under Robolectric). Bounds are fitted with plain
// Web Mercator at 512 px tiles into the view less its padding; the centre is the bounds' centre.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {
    public static final CameraUpdateFactory INSTANCE = new CameraUpdateFactory();

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).build();
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).zoom(zoom).build();
    }

    public static CameraUpdate bearingTo(double bearing) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).bearing(bearing).build();
    }

    public static CameraUpdate zoomTo(double zoom) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).zoom(zoom).build();
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        return map -> fit(map, bounds, map.getCameraPosition().bearing, map.getCameraPosition().tilt,
                paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, double bearing, double tilt,
                                               int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        return map -> fit(map, bounds, bearing, tilt, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /** Keeps the current zoom when the view has no room left for the bounds (e.g. not laid out yet). */
    private static CameraPosition fit(MapboxMap map, LatLngBounds bounds, double bearing, double tilt,
                                      int left, int top, int right, int bottom) {
        double width = map.getWidth() - left - right, height = map.getHeight() - top - bottom;
        double dx = (bounds.longitudeEast - bounds.longitudeWest) / 360.0;
        double dy = mercatorY(bounds.latitudeSouth) - mercatorY(bounds.latitudeNorth);
        // The world's width in pixels at the current zoom, from the metres per pixel at the equator.
        double worldSize = 2 * Math.PI * 6378137.0 / map.getProjection().getMetersPerPixelAtLatitude(0);
        double zoom = map.getCameraPosition().zoom;
        if (width > 0 && height > 0 && (dx > 0 || dy > 0)) {
            zoom += Math.log(Math.min(dx > 0 ? width / (dx * worldSize) : Double.MAX_VALUE,
                    dy > 0 ? height / (dy * worldSize) : Double.MAX_VALUE)) / Math.log(2);
        }
        return new CameraPosition(bounds.getCenter(), zoom, tilt, bearing);
    }

    /** Web Mercator y in 0..1 from the top of the world. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
