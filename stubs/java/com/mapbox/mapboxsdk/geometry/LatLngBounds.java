// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.geometry.LatLngBounds (the real SDK renders
// through native libraries that cannot load under Robolectric): a north/east/south/west box.
package com.mapbox.mapboxsdk.geometry;

import java.util.ArrayList;
import java.util.List;

public final class LatLngBounds {
    public static final Companion Companion = new Companion();

    public final double latitudeNorth;
    public final double longitudeEast;
    public final double latitudeSouth;
    public final double longitudeWest;

    public LatLngBounds(double northLatitude, double eastLongitude, double southLatitude, double westLongitude) {
        this.latitudeNorth = northLatitude;
        this.longitudeEast = eastLongitude;
        this.latitudeSouth = southLatitude;
        this.longitudeWest = westLongitude;
    }

    /**
     * The real from throws IllegalArgumentException for NaN or out-of-range latitudes, infinite
     * longitudes, or a north below the south; this stub accepts any four values.
     */
    public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
        return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
    }

    /**
     * This is a plain average, while the real class centres a box whose east is less than its west
     * across the 180th meridian.
     */
    public LatLng getCenter() {
        return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2);
    }

    public double getLatNorth() {
        return latitudeNorth;
    }

    public double getLatSouth() {
        return latitudeSouth;
    }

    public double getLonEast() {
        return longitudeEast;
    }

    public double getLonWest() {
        return longitudeWest;
    }

    public LatLng getSouthWest() {
        return new LatLng(latitudeSouth, longitudeWest);
    }

    public LatLng getNorthEast() {
        return new LatLng(latitudeNorth, longitudeEast);
    }

    public boolean contains(LatLng latLng) {
        return latLng.getLatitude() <= latitudeNorth && latLng.getLatitude() >= latitudeSouth
                && latLng.getLongitude() <= longitudeEast && latLng.getLongitude() >= longitudeWest;
    }

    /** A new box that also holds the given point. */
    public LatLngBounds include(LatLng latLng) {
        return new LatLngBounds(Math.max(latitudeNorth, latLng.getLatitude()), Math.max(longitudeEast, latLng.getLongitude()),
                Math.min(latitudeSouth, latLng.getLatitude()), Math.min(longitudeWest, latLng.getLongitude()));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLngBounds)) return false;
        LatLngBounds other = (LatLngBounds) o;
        return latitudeNorth == other.latitudeNorth && longitudeEast == other.longitudeEast
                && latitudeSouth == other.latitudeSouth && longitudeWest == other.longitudeWest;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(latitudeNorth, longitudeEast, latitudeSouth, longitudeWest);
    }

    @Override
    public String toString() {
        return "N:" + latitudeNorth + "; E:" + longitudeEast + "; S:" + latitudeSouth + "; W:" + longitudeWest;
    }

    public static final class Companion {
        private Companion() {
        }

        public LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
            return LatLngBounds.from(latNorth, lonEast, latSouth, lonWest);
        }
    }

    public static final class Builder {
        private final List<LatLng> latLngList = new ArrayList<>();

        public Builder include(LatLng latLng) {
            latLngList.add(latLng);
            return this;
        }

        public Builder includes(List<LatLng> latLngs) {
            latLngList.addAll(latLngs);
            return this;
        }

        /** The smallest box around the included points; like the real one, it needs at least two. */
        public LatLngBounds build() {
            // The real builder throws InvalidLatLngBoundsException with this message, not
            // IllegalArgumentException.
            if (latLngList.size() < 2) {
                throw new IllegalArgumentException("Cannot create a LatLngBounds from " + latLngList.size() + " items");
            }
            LatLng first = latLngList.get(0);
            LatLngBounds bounds = new LatLngBounds(first.getLatitude(), first.getLongitude(), first.getLatitude(), first.getLongitude());
            for (LatLng latLng : latLngList) {
                bounds = bounds.include(latLng);
            }
            return bounds;
        }
    }
}
