/*
 * Turns bounding boxes into map camera inputs: Mapbox bounds, or a zoom level picked from the
 * box's larger ground extent via the private haversine helper; also computes the box enclosing a
 * list of points.
 */
package com.bramerel.dropin.core.utils

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.bramerel.map.mapxusmap.api.services.model.Bbox
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object BuildingLevelUtil {
    private const val EARTH_RADIUS = 6378.137
    /**
     * Entry i stands for zoom level 20 - i; each value is multiplied by SCREEN_WIDTH before it is
     * compared with metres.
     */
    private val maxWidth = intArrayOf(5, 10, 20, 40, 80, 150, 350, 700)
    private const val SCREEN_WIDTH = 6

    // Haversine distance in metres
    private fun getDistance(vLng1: Double, vLat1: Double, vLng2: Double, vLat2: Double): Double {
        // The first and third arguments are used as latitudes, the second and fourth as
        // longitudes.
        val lat1 = rad(vLng1)
        val lat2 = rad(vLng2)
        val a = lat1 - lat2
        val b = rad(vLat1) - rad(vLat2)
        var s = 2 * asin(
            sqrt(
                sin(a / 2).pow(2.0) + cos(lat1) * cos(lat2) * sin(b / 2).pow(2.0)
            )
        )
        s *= EARTH_RADIUS
        s *= 1000
        return s
    }

    private fun rad(d: Double): Double {
        return d * PI / 180.0
    }

    fun getBoundsByBBox(bbox: Bbox): LatLngBounds {
        return LatLngBounds.from(bbox.maxLat, bbox.maxLon, bbox.minLat, bbox.minLon)
    }

    // Picks a zoom level by matching the larger bbox side against the scale widths
    fun getLevelByBBox(bbox: Bbox): Double {
        // Given that argument use, this call spans latitude only and the next spans longitude
        // only, at maxLat.
        val width = getDistance(bbox.minLat, bbox.maxLon, bbox.maxLat, bbox.maxLon)
        val height = getDistance(bbox.maxLat, bbox.minLon, bbox.maxLat, bbox.maxLon)
        val maxDis = max(width, height)
        // Stays 0 when maxDis is at least 4200 m, giving 0.5; below 30 m the result is 20.5.
        var level = 0.0
        for (i in maxWidth.indices) {
            if (maxWidth[i] * SCREEN_WIDTH > maxDis) {
                if (i == 0) {
                    level = 20.0
                } else {
                    // Interpolates within the bracket: for maxDis 100, i is 2 since 120 > 100, per
                    // = (120-100)/60 = 0.333, so level is 18.333 and the result is 18.833.
                    val per = (maxWidth[i] * SCREEN_WIDTH - maxDis).toDouble() / ((maxWidth[i] - maxWidth[i - 1]) * SCREEN_WIDTH)
                    level = 20 - i + per
                }
                break
            }
        }
        val res = level

        return res + 0.5f
    }

    fun getPointsBBox(latLngList: List<LatLng>): Bbox {
        // Start values are inverted extremes; an empty list returns them unchanged, so min exceeds
        // max.
        var minLat = 90.0
        var minLon = 180.0
        var maxLat = -90.0
        var maxLon = -180.0
        for (latLng in latLngList) {
            if (latLng.latitude < minLat) {
                minLat = latLng.latitude
            }
            if (latLng.longitude < minLon) {
                minLon = latLng.longitude
            }
            if (latLng.latitude > maxLat) {
                maxLat = latLng.latitude
            }
            if (latLng.longitude > maxLon) {
                maxLon = latLng.longitude
            }
        }
        val bbox = Bbox()
        bbox.minLat = minLat
        bbox.minLon = minLon
        bbox.maxLat = maxLat
        bbox.maxLon = maxLon
        return bbox
    }
}
