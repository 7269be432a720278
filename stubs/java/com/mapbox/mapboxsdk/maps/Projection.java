// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.maps.Projection (the real SDK renders through
// native libraries that cannot load under Robolectric). Plain Web Mercator with 512 px tiles at the
// camera's zoom, the camera target at the centre of the view; bearing and tilt are not applied.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

/**
 * toScreenLocation and fromScreenLocation both measure from the camera target's world-pixel
 * position, so each undoes the other for latitudes inside ±MAX_LATITUDE, and latitudes beyond it
 * are clamped first. World size grows with pixelRatio, the display density, so these are physical
 * pixels, matching the view's width and height.
 */
public class Projection {
    private static final double EARTH_RADIUS = 6378137.0;
    private static final double MAX_LATITUDE = 85.051128779806604;

    private final MapboxMap mapboxMap;
    private final float pixelRatio;

    Projection(MapboxMap mapboxMap, float pixelRatio) {
        this.mapboxMap = mapboxMap;
        this.pixelRatio = pixelRatio;
    }

    private double worldSize() {
        return 512 * pixelRatio * Math.pow(2, mapboxMap.getCameraPosition().zoom);
    }

    private static double x(double longitude, double worldSize) {
        return (longitude + 180) / 360 * worldSize;
    }

    private static double y(double latitude, double worldSize) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public PointF toScreenLocation(LatLng location) {
        double size = worldSize();
        LatLng target = mapboxMap.getCameraPosition().target;
        return new PointF((float) (x(location.getLongitude(), size) - x(target.getLongitude(), size) + mapboxMap.getWidth() / 2),
                (float) (y(location.getLatitude(), size) - y(target.getLatitude(), size) + mapboxMap.getHeight() / 2));
    }

    public LatLng fromScreenLocation(PointF point) {
        double size = worldSize();
        LatLng target = mapboxMap.getCameraPosition().target;
        double px = x(target.getLongitude(), size) + point.x - mapboxMap.getWidth() / 2;
        double py = y(target.getLatitude(), size) + point.y - mapboxMap.getHeight() / 2;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / size)))), px / size * 360 - 180);
    }

    public double getMetersPerPixelAtLatitude(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS / worldSize();
    }

    public VisibleRegion getVisibleRegion() {
        float width = mapboxMap.getWidth(), height = mapboxMap.getHeight();
        LatLng farLeft = fromScreenLocation(new PointF(0, 0));
        LatLng farRight = fromScreenLocation(new PointF(width, 0));
        LatLng nearLeft = fromScreenLocation(new PointF(0, height));
        LatLng nearRight = fromScreenLocation(new PointF(width, height));
        return new VisibleRegion(farLeft, farRight, nearLeft, nearRight, new LatLngBounds(farLeft.getLatitude(),
                farRight.getLongitude(), nearLeft.getLatitude(), nearLeft.getLongitude()));
    }
}
