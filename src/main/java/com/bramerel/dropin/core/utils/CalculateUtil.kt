/*
 * Measures the distance from a route-planning point to a bounding box's centre, taken as the
 * midpoint of its latitude and longitude ranges, with Mapbox LatLng.distanceTo.
 */
package com.bramerel.dropin.core.utils

import com.mapbox.mapboxsdk.geometry.LatLng
import com.bramerel.map.mapxusmap.api.services.model.Bbox
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningPoint

fun RoutePlanningPoint.distanceTo(bbox: Bbox): Double {
    val currentPoint = LatLng(this.lat, this.lon)
    val group = LatLng(
        (bbox.maxLat + bbox.minLat) / 2.0,
        (bbox.maxLon + bbox.minLon) / 2.0
    )
    return currentPoint.distanceTo(group)
}
