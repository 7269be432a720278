/*
 * Snaps a user's position onto the route segments stored for their building and floor. The nearest
 * segment is the one whose closest point is nearest to the user. That closest point becomes the
 * new position, and the result is dropped when it lies farther from the real position than the
 * allowed drift.
 */
package com.bramerel.map.mapxusmap.overlay.navi

import android.location.Location
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.overlay.model.BramerelLineSegment
import com.bramerel.map.mapxusmap.positioning.IndoorLocation

internal object RoadNetworkProjection {
    private fun getProjectionLatLon(
        pathDto: NavigationPathDto,
        userPosition: IndoorLocation,
        buildingPlusFloor: String,
    ): LatLng? {
        val lineSegmentList = pathDto.getlineSegmentWithKey(buildingPlusFloor)
        // No segments for this floor key means the position cannot be snapped.
        if(lineSegmentList == null || lineSegmentList.isEmpty()) return null
        val userLatLng = LatLng(userPosition.latitude, userPosition.longitude)
        val targetLineSegment = findNearestLineSegment(lineSegmentList, userLatLng)
        return targetLineSegment?.projectionOfThePointTheStartTheEnd(userLatLng)
    }

    /**
     * 路网平滑的处理
     * @param lineSegments LineSegment数组
     * @param latLng 用户当前的位置
     */
    fun findNearestLineSegment(
        lineSegments: List<BramerelLineSegment>,
        latLng: LatLng,
    ): BramerelLineSegment? {
        var shortestDistance = Double.MAX_VALUE
        var targetSegment: BramerelLineSegment? = null
        for (lineSegment in lineSegments) {
                val distanceToLineSegment = lineSegment.closestPointToThePointIncludeStartEnd(latLng)
                // The strict comparison keeps the first of equally near segments; an empty list
                // returns null.
                if (shortestDistance > distanceToLineSegment) {
                    shortestDistance = distanceToLineSegment
                    targetSegment = lineSegment
                }
        }
        return targetSegment
    }
    fun getProjectedResult(
        pathDto: NavigationPathDto,
        userPosition: IndoorLocation,
        buildingPlusFloor: String,
        maximumDrift: Double,
    ): IndoorLocation? {
        val projectedLatLon = getProjectionLatLon(pathDto, userPosition, buildingPlusFloor)
        return if(projectedLatLon != null) {
            val mockLocation =
                Location("BramerelPositioning")
            mockLocation.latitude = projectedLatLon.latitude
            mockLocation.longitude = projectedLatLon.longitude
            mockLocation.time = System.currentTimeMillis()

            // 保存真实的定位结果的楼层信息
            val projectedIndoorLocation = if(userPosition.floor != null) {
                IndoorLocation(mockLocation,userPosition.building,userPosition.floor,)
            } else {
                IndoorLocation(userPosition.building, userPosition.floorInfo,mockLocation)
            }
            // A snap at exactly maximumDrift is still accepted; anything farther returns null,
            // which the adsorber treats as a failed snap.
            if(projectedIndoorLocation.distanceTo(userPosition) > maximumDrift) {
                null
            } else {
                projectedIndoorLocation
            }
        } else {
            null
        }
    }

}
