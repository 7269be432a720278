/*
 * Spherical geodesy helpers for points in degrees and distances in meters: destination projects a
 * point along a bearing, haversineDistance measures great-circle separation, and metersToDegrees
 * converts a length to an arc. They share no state, and each uses its own Earth size constant, so
 * a destination result measured back with haversineDistance differs slightly from the input
 * distance.
 */
package com.bramerel.positioning.positioning;

final class GeoUtils {
    // Destination point given start point, distance and bearing on a sphere
    static double[] destination(double lat, double lon, double distance, double angleInDegrees) {
        final double earthRadiusMeters = 6378136.3;
        // Angular distance in radians, e.g. 6378.1363 m gives 0.001 rad.
        final double delta = distance / earthRadiusMeters;
        // Bearing is clockwise from north: 0 moves only latitude up, 90 moves east.
        final double theta = Math.toRadians(angleInDegrees);
        final double phi1 = Math.toRadians(lat);
        final double lambda1 = Math.toRadians(lon);
        final double sinPhi1 = Math.sin(phi1), cosPhi1 = Math.cos(phi1);
        final double sinDelta = Math.sin(delta), cosDelta = Math.cos(delta);
        final double sinTheta = Math.sin(theta), costheta = Math.cos(theta);
        final double sinPhi2 = sinPhi1 * cosDelta + cosPhi1 * sinDelta * costheta;
        final double phi2 = Math.asin(sinPhi2);
        final double y = sinTheta * sinDelta * cosPhi1;
        final double x = cosDelta - sinPhi1 * Math.sin(phi2);
        final double lambda2 = lambda1 + Math.atan2(y, x);
        final double lat2 = Math.toDegrees(phi2);
        // Longitude is not wrapped, so results may leave the range -180 to 180.
        final double lon2 = Math.toDegrees(lambda2);
        return new double[] {lat2, lon2};
    }

    static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        final double earthRadiusMeters = 6371008.7714;
        final double phi1 = Math.toRadians(lat1);
        final double phi2 = Math.toRadians(lat2);
        final double deltaPhi = phi1 - phi2;
        final double deltaLambda = Math.toRadians(lon1 - lon2);
        final double a = Math.sin(deltaPhi/2.0)*Math.sin(deltaPhi/2.0);
        final double sinHalfDeltaLambda = Math.sin(deltaLambda/2.0);
        final double haverSin = a + Math.cos(phi1)*Math.cos(phi2)*sinHalfDeltaLambda*sinHalfDeltaLambda;
        // Example: points one degree of latitude apart give about 0.0174533 rad, so about 111195
        // m.
        final double inverseHaverSin = 2 * Math.asin(Math.sqrt(haverSin));
        final double distance = earthRadiusMeters * inverseHaverSin;
        return distance;
    }

    static double metersToDegrees(double distanceMeters) {
        final double equator = 40030228.70437275;
        // Example: 1000 m gives 360000 / 40030228.7, about 0.008993 degrees.
        return distanceMeters * 360.0 / equator;
    }
}
