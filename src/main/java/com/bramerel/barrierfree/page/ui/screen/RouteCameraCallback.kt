/*
 * Camera animation callback. On completion, it selects the building and floor of the route's first
 * instruction, then limits zoom and panning to the route area. Cancellation does nothing, so these
 * limits apply only after a finished animation.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.bramerel.barrierfree.page.data.UiState
import com.bramerel.map.mapxusmap.api.map.BramerelMap
import com.bramerel.map.mapxusmap.api.services.model.planning.RouteResponseDto

// After the camera animation, selects the route's starting building and keeps the camera inside the route's bounding box.
class RouteCameraCallback(
    private val bbox: Array<Double>,
    private val routeResponseDto: State<UiState<RouteResponseDto>?>,
    private val bramerelMap: MutableState<BramerelMap?>,
    private val mapboxMap: MutableState<MapboxMap?>,
) : MapboxMap.CancelableCallback {
    override fun onFinish() {
        // Only the first instruction of the first path is used; a null state, null data or empty
        // path list skips the selection.
        routeResponseDto.value?.data?.paths?.firstOrNull()?.instructions?.get(0)?.apply {
            if (buildingId != null && floor != null) {
                bramerelMap.value?.selectBuilding(buildingId.orEmpty(), floor.orEmpty(), 0, null)
            }
        }
        // The minimum zoom becomes the zoom the animation ended at, so ending at 17.5 allows only
        // 17.5 to 22 and the user cannot zoom out past the route view.
        mapboxMap.value?.setMinZoomPreference(mapboxMap.value?.cameraPosition?.zoom ?: 16.0)
        mapboxMap.value?.setMaxZoomPreference(22.0)
        // bbox is ordered as [west, south, east, north]
        mapboxMap.value?.setLatLngBoundsForCameraTarget(
            LatLngBounds.Builder().include(LatLng(bbox[1], bbox[0]))
                .include(LatLng(bbox[3], bbox[2]))
                .build()
        )
    }

    override fun onCancel() {}
}
