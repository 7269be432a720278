/*
 * Restricts the camera target to the given bounds and sets a matching minimum zoom, switching to
 * the main thread for both map calls.
 */
package com.bramerel.dropin.impl

import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.bramerel.dropin.core.utils.BuildingLevelUtil
import com.bramerel.map.mapxusmap.api.services.model.Bbox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MapControllerImp.setRestrictBoundsOnMain(bounds: LatLngBounds) {
    // The map is a view-bound object, so these calls are made on the main dispatcher whatever the
    // caller's context.
    withContext(Dispatchers.Main) {
        mapboxMap.setLatLngBoundsForCameraTarget(bounds)
        // The minimum zoom comes from the same bounds, passed to Bbox in north, east, south, west
        // order.
        mapboxMap.setMinZoomPreference(BuildingLevelUtil.getLevelByBBox(Bbox(
            bounds.latitudeNorth,
            bounds.longitudeEast,
            bounds.latitudeSouth,
            bounds.longitudeWest
        )))
    }
}
