/*
 * Computes directions in degrees, normalized to [0, 360). targetAngle takes Turf's bearing between
 * two points. orientationAngle subtracts the heading from that bearing, giving the target's angle
 * relative to the facing direction.
 */
package com.bramerel.map.mapxusmap.overlay.utils

import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement

internal object OrientationUtil{

    fun targetAngle(fromLng: Double,fromLat: Double,toLng:Double,toLat:Double) =
        transformAngel(TurfMeasurement.bearing(Point.fromLngLat(fromLng,fromLat),Point.fromLngLat(toLng,toLat)))

    fun orientationAngle(orientationLng:Double ,orientationLat:Double ,heading:Double
                             ,targetLng: Double,targetLat:Double): Double {
        val targetAngle = this.targetAngle(orientationLng,orientationLat,targetLng,targetLat)
        return orientationAngle(targetAngle,heading)
    }

    fun orientationAngle(targetAngle: Double ,heading: Double): Double = transformAngel(targetAngle - heading)

    /**
     * Adding 360 once and then taking the remainder maps -360..360 into [0, 360). For example, 10
     * - 100 = -90 becomes 270, and 360 becomes 0.
     */
    private fun transformAngel(angle:Double): Double{
        var transFormANgle = angle
        if(transFormANgle < 0){
            transFormANgle += 360
        }
        transFormANgle = transFormANgle % 360
        return transFormANgle
    }
}
