package com.bramerel.dropin.api.interfaces

import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.bramerel.dropin.api.constant.IconUrls
import com.bramerel.dropin.core.beans.Coordinate
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.beans.LocationInfo
import com.bramerel.dropin.core.beans.ShareLocationInfo
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding
import com.bramerel.map.mapxusmap.api.services.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningPoint
import com.bramerel.map.mapxusmap.overlay.navi.RouteShortener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Click results arrive on SharedFlows, while location, building, floor and follow mode are
 * StateFlows that always hold a current value. currentBuilding and currentFloor are nullable.
 * isNavigating and routeOrigin are plain properties, so their changes cannot be collected and must
 * be read when needed. Three different LatLng types are used. moveCameraByLatLng takes the mapbox
 * one, addCurrentBuildingMarker takes the services model one, and PointAnnotation takes the map
 * model one. Convert between them explicitly. getScreenCenterDirectPoint is suspending and also
 * returns a Flow.
 */
interface IMapController {
    /**
     * The Coordinate from map click.
     */
    val coordinateFromMapClick: SharedFlow<Coordinate>

    /**
     * The building id from map click.
     */
    val buildingFromMapClick: SharedFlow<String>

    /**
     * The Poi id from map click.
     */
    val poiFromMapClick: SharedFlow<String>

    /**
     * Current user location.
     */
    val currentLocation: StateFlow<LocationInfo?>

    /**
     * Current building.
     */
    val currentBuilding: StateFlow<IndoorBuilding?>

    /**
     * Current floor.
     */
    val currentFloor: StateFlow<FloorInfo?>

    /**
     * Whether is navigating.
     */
    val isNavigating: Boolean

    /**
     * The current follow user mode.
     */
    val currentFollowUserMode: StateFlow<Int>

    /**
     * The route origin coordinate when starting navigation.
     */
    val routeOrigin: RoutePlanningPoint?

    /**
     * Switch the indoor building (venue) by venue id.
     *
     * @param venueId The venue id.
     */
    fun switchVenue(venueId: String)

    /**
     * Switch the indoor building by building id.
     *
     * @param buildingId The building id.
     */
    fun switchBuilding(buildingId: String)

    /**
     * Switch the indoor floor by floor id.
     *
     * @param floorId The floor id.
     */
    fun switchFloor(floorId: String)

    /**
     * Move the camera to location by mapbox LatLng.
     *
     * @param location The mapbox LatLng of the location.
     */
    fun moveCameraByLatLng(location: com.mapbox.mapboxsdk.geometry.LatLng)

    /**
     * Move the camera by LatLngBounds.
     *
     * @param bounds The bounds to move the camera to.
     */
    fun moveCameraByBounds(bounds: LatLngBounds)

    /**
     * Move the camera to the poi.
     *
     * @param poi The poi of the location.
     */
    fun moveToPoi(poi: Poi)

    /**
     * Add the current building marker.
     */
    fun addCurrentBuildingMarker(location: com.bramerel.map.mapxusmap.api.services.model.LatLng?)

    /**
     * Remove the building marker.
     */
    fun removeBuildingMarker()

    /**
     * Set the follow user mode.
     * @param mode The follow user mode.
     */
    fun setFollowUserMode(mode: Int)

    /**
     * Add permanent point annotations.
     *
     * @param annotations The point annotations to add.
     */
    fun addPermanentPointAnnotations(annotations: List<PointAnnotation>)

    /**
     * Add point annotations.
     *
     * @param annotations The point annotations to add.
     */
    fun addPointAnnotations(vararg annotations: PointAnnotation)

    /**
     * latLng is the map model LatLng, not the mapbox or services one. markerUrl holds both a
     * themed and a default URL, as built by getMarkerUrls.
     */
    data class PointAnnotation(
        val latLng: com.bramerel.map.mapxusmap.api.map.model.LatLng,
        val floorId: String,
        val poiId: String,
        val poiName: String,
        val markerUrl: IconUrls
    )

    /**
     * Remove all the point annotations.
     */
    fun removeAllPoiAnnotations()

    /**
     * Start navigation.
     *
     * @param path The path of the navigation.
     * @param listener The listener of the navigation.
     */
    fun startNavigation(
        path: PathDto,
        listener: RouteShortener.OnPathChangeListener?,
        callback: () -> Unit
    )

    /**
     * End navigation.
     */
    fun endNavigation()

    /**
     * Draw route.
     *
     * @param path The path of the route.
     */
    fun drawRoute(path: PathDto)

    /**
     * Remove route.
     */
    fun removeRoute()

    /**
     * Focus on the step of the route.
     *
     * @param stepIndex The index of the step.
     */
    fun focusOnRoute(stepIndex: Int)

    /**
     * Remove the share location marker.
     *
     * @param shareLocationInfo The share location info.
     */
    fun removeShareLocationMarker(shareLocationInfo: ShareLocationInfo)

    /**
     * Focus on the share location.
     *
     * @param shareLocationInfo The share location info.
     */
    fun focusOnShareLocation(shareLocationInfo: ShareLocationInfo)

    /**
     * Get direct point by current map screen center.
     *
     * @return The direct point of the map screen center.
     */
    suspend fun getScreenCenterDirectPoint(): Flow<DirectPoint>
}
