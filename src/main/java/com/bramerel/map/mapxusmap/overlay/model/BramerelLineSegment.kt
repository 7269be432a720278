/*
 * Treats a segment between two LatLng points as a flat line in latitude/longitude degrees. It
 * finds where a point falls along that line, the point's foot on it, and the nearest point or
 * distance to it. The projection factor decides every branch: the foot is considered only when the
 * factor lies strictly between 0 and 1, otherwise only the endpoints count. Each segment keeps the
 * index of the route instruction it came from.
 */
package com.bramerel.map.mapxusmap.overlay.model

import com.bramerel.map.mapxusmap.api.map.model.LatLng
import kotlin.math.min

class BramerelLineSegment(val latLngStart: LatLng, val latLngEnd: LatLng, val instructionIndex: Int) {
    /**
     * 求该点在该线段上的投影 β，项目中用 length
     * 小于 0 ，代表该点与起点更近
     * 大于 0 ， 小于 1，代表点在该线段上，需要进一步计算，与起点的距离
     * 大于 1，代表该点与终点更近
     */
    fun projectionFactorOfThePoint(latLng: LatLng): Double {
        // 特殊情况，该点是线段的端点
        if (latLng == latLngStart) {
            return 0.0
        }
        if (latLng == latLngEnd) {
            return 1.0
        }

        // Squared length in degrees; with start (0,0) and end (0,2) this is 4, and the point (1,1)
        // gives a numerator of 2, so the factor is 0.5.
        val r_denominator =
                (latLngEnd.latitude - latLngStart.latitude) * (latLngEnd.latitude - latLngStart.latitude) +
                (latLngEnd.longitude - latLngStart.longitude) * (latLngEnd.longitude - latLngStart.longitude)

        // length's denominator is zero ，this means the start and the end is the same point
        if (r_denominator <= 0) {
            // A zero-length segment, such as one built from a single coordinate, maps every point
            // to the start.
            return 0.0
        }

        val r_numerator =
                (latLng.latitude - latLngStart.latitude) * (latLngEnd.latitude - latLngStart.latitude) +
                (latLng.longitude - latLngStart.longitude) * (latLngEnd.longitude - latLngStart.longitude)

        return r_numerator / r_denominator
    }

    fun projectionOfThePoint(latLng: LatLng): LatLng {
        // 特殊情况，该点是线段的端点
        if (latLng == latLngStart) {
            return latLng
        }
        if (latLng == latLngEnd) {
            return latLng
        }

        val r = projectionFactorOfThePoint(latLng)

        // The factor is not clamped, so values outside 0..1 land on the extended line; in the
        // example above (1,1) maps to (0,1).
        val lat = latLngStart.latitude + (latLngEnd.latitude - latLngStart.latitude) * r
        val lon = latLngStart.longitude + (latLngEnd.longitude - latLngStart.longitude) * r
        return LatLng(lat, lon)
    }

    /**
     * Returns a distance, not a point: the smaller of the distances to the start and to the foot,
     * with the end never considered.
     */
    fun closestPointToThePointIncludeStart(point: LatLng): Double {
        // 首先求投影点
        val ratio = projectionFactorOfThePoint(point)
        val distance = latLngStart.distanceTo(point)
        return if (ratio > 0 && ratio < 1) {
            return min(distance, projectionOfThePoint(point).distanceTo(point))
        } else {
            distance
        }
    }

    /**
     * Also weighs the end, so the result is the point's shortest distance to the segment; the
     * nearest-segment search ranks segments by it.
     */
    fun closestPointToThePointIncludeStartEnd(point: LatLng): Double {
        // 首先求投影点
        val ratio = projectionFactorOfThePoint(point)
        val distance = latLngStart.distanceTo(point)
        val distance2 = latLngEnd.distanceTo(point)
        return if (ratio > 0 && ratio < 1) {
            return min(min(distance, distance2), projectionOfThePoint(point).distanceTo(point))
        } else {
            min(distance, distance2)
        }
    }

    fun projectionOfThePointTheStartTheEnd(point: LatLng): LatLng {
        // 首先求投影点
        val ratio = projectionFactorOfThePoint(point)
        val distance = latLngStart.distanceTo(point)
        val distance2 = latLngEnd.distanceTo(point)
        return if (ratio > 0 && ratio < 1) {
            val projectionPoint = projectionOfThePoint(point)
            val distance3 = projectionPoint.distanceTo(point)
            val min = min(min(distance, distance2), distance3)
            // On ties the foot wins over the end, and the end wins over the start.
            if (min == distance3) {
                projectionPoint
            } else if (min == distance2) {
                latLngEnd
            } else if (min == distance) {
                latLngStart
            } else {
                projectionPoint
            }
        } else {
            // A factor at or outside 0..1 puts the foot off the segment, so only the endpoints
            // compete, with the end preferred on a tie.
            val min = min(distance, distance2)
            if (min == distance2) {
                latLngEnd
            } else if (min == distance) {
                latLngStart
            } else {
                latLngEnd
            }
        }
    }
}
