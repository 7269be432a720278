/*
 * Estimates the great-circle distance in meters between two LatLng points using the haversine
 * formula on a sphere of radius 6,373,000 m.
 */
package com.bramerel.map.mapxusmap.api.map.utils;

import com.bramerel.map.mapxusmap.api.map.model.LatLng;

/**
 * measure utils
 */
public class MeasureUtil {

    /**
     * estimate distance
     *
     * @param point1 point 1
     * @param point2 point 2
     * @return distance in meters
     */
    public static double distance(LatLng point1, LatLng point2) {
        double lat1 = point1.getLatitude();
        double lon1 = point1.getLongitude();
        double lat2 = point2.getLatitude();
        double lon2 = point2.getLongitude();
        // Example: two points 1° apart in latitude on one meridian give c ≈ 0.017453 rad, so about
        // 111,230 m.
        double radius = 6373000;

        double phi = degreesToRadians(lat2 - lat1);
        double gamma = degreesToRadians(lon2 - lon1);
        double theta1 = degreesToRadians(lat1);
        double theta2 = degreesToRadians(lat2);

        double a = Math.pow(Math.sin(phi / 2), 2) + Math.pow(Math.sin(gamma / 2), 2)
                * Math.cos(theta1) * Math.cos(theta2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return radius * c;
    }

    /**
     * degrees to radians
     *
     * @param degrees degrees
     * @return radians
     */
    public static double degreesToRadians(double degrees) {
        // The % 360 keeps the sign, so 370 becomes 10 and -370 becomes -10 before conversion to
        // radians.
        return degrees % 360 * Math.PI / 180;
    }
}
