/*
 * Keeps a navigating user's displayed position on the planned route and tolerates a limited run of
 * positions that cannot be snapped. Each call snaps the location through RoadNetworkProjection and
 * remembers the last successful snap. It also checks that snap against the path's end point to
 * fire the reach listener. Failed snaps reuse the remembered location until too many occur in a
 * row.
 */
package com.bramerel.map.mapxusmap.overlay.navi

import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.positioning.IndoorLocation

/**
 * 使用该类进行路网约束
 * 首先,每一个个路网平滑一定需要"楼层"信息
 * @param pathDto path规划返回的结果，通过`NavigationPathDto`获得LineSegment
 * @param maximumDrift  最大调整半径，超过该半径，本次请求合法，但失败，不用调整到这个线上（平滑）
 * @param numberOfAllowedDrifts  可接受失败的次数，此处的失败为 maximumDrift 的失败，当失败的次数超过这个次数，回调 OnDriftsNumberExceededListener
 */
class RouteAdsorber @JvmOverloads constructor(
    private var pathDto: NavigationPathDto?,
    var maximumDrift: Double = 20.0,
    var numberOfAllowedDrifts: Int = 3,
    ) {
    /**
     * The reach listener fires when the position is closer than this to the end point; the
     * one-argument setter resets it to 1.0.
     */
    private var distanceToDestination: Double = 1.0

    private var onDriftsNumberExceededListener: OnDriftsNumberExceededListener? = null
    private var onReachListener: OnReachListener? = null

    interface OnDriftsNumberExceededListener {
        fun onExceeded()
    }

    interface OnReachListener {
        fun onReach()
    }

    /**
     * count is the number of consecutive failed snaps; previousLocation is the last successful
     * snap.
     */
    private var count: Int = 0
    private var previousLocation: IndoorLocation? = null

    /**
     * 计算投影点
     */
    private fun calculateNewLatLon(pathDto: NavigationPathDto, currentLocation: IndoorLocation): IndoorLocation {
        val buildIdPlusFloor =
            NavigationPathDto.generateKeyUsingBuildingIdAndFloor(currentLocation.building, currentLocation.floor)

        val projectedLatLon = RoadNetworkProjection.getProjectedResult(
            pathDto, currentLocation, buildIdPlusFloor, maximumDrift)
        // 如果返回null,代表无法投影到路线上
        if (projectedLatLon != null) {
            // 赋值
            count = 0
            previousLocation = projectedLatLon
            // 是否到达目的地
            val currentLatLng = LatLng(projectedLatLon.latitude,projectedLatLon.longitude)
            val destinationLatLng = LatLng(pathDto.endPoint.latitude,pathDto.endPoint.longitude)
            // Fires on every call while the snapped point stays within range, not only the first
            // time.
            if (currentLatLng.distanceTo(destinationLatLng) < distanceToDestination) {
                onReachListener?.onReach()
            }
            // 返回结果
            return projectedLatLon
        } else {
            // 如果上一个点也是没有，那么直接返回当前位置
            if (previousLocation == null) {
                // Before any snap has succeeded, a failure passes the raw location through and
                // does not advance count.
                return currentLocation
            } else {
                // 把上一个返回回来
                val previousLatLng = LatLng(previousLocation!!.latitude, previousLocation!!.longitude)
                // 是否到达目的地
                val destinationLatLng = LatLng(pathDto.endPoint.latitude,pathDto.endPoint.longitude)
                if (previousLatLng.distanceTo(destinationLatLng) < distanceToDestination) {
                    onReachListener?.onReach()
                }
            }
        }
        // 如果count多于可忍受的次数
        if (count > numberOfAllowedDrifts) {
            onDriftsNumberExceededListener?.onExceeded()
            return currentLocation
        } else {
            count += 1
            return previousLocation!!
        }
    }

    fun calculateTheAdsorptionLocationFromActual(currentLocation: IndoorLocation): IndoorLocation? {
        if (pathDto == null) {
            // A path given as null at construction turns snapping off, and every call returns
            // null.
            return null
        }
        return calculateNewLatLon(pathDto!!, currentLocation)
    }

    fun setOnReachListener(onReachListener: OnReachListener?, distanceToDestination: Double) {
        this.onReachListener = onReachListener
        this.distanceToDestination = distanceToDestination
    }

    fun setOnReachListener(onReachListener: OnReachListener?) {
        this.onReachListener = onReachListener
        this.distanceToDestination = 1.0
    }

    fun setOnDriftsNumberExceededListener(onDriftsNumberExceededListener: OnDriftsNumberExceededListener?) {
        this.onDriftsNumberExceededListener = onDriftsNumberExceededListener
    }
}
