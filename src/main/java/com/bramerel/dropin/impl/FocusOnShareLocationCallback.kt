/*
 * Camera-animation callback for a shared location. When the animation finishes, it switches to the
 * shared floor if there is one, then adds a marker at the shared coordinates.
 */
package com.bramerel.dropin.impl

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.bramerel.dropin.core.beans.ShareLocationInfo
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.map.model.BramerelPointAnnotationOptions

internal class FocusOnShareLocationCallback(
    private val shareLocationInfo: ShareLocationInfo,
    private val mapController: MapControllerImp
) : MapboxMap.CancelableCallback {

    /**
     * A cancelled animation places no marker and leaves shareLocationMarker unchanged.
     */
    override fun onCancel() {
        // do nothing
    }

    override fun onFinish() {
        // The floor switch happens only when both building and floor ids are present; outdoor
        // locations keep the current floor.
        if (!shareLocationInfo.buildingId.isNullOrEmpty() && !shareLocationInfo.floorId.isNullOrEmpty()) {
            mapController.switchFloor(shareLocationInfo.floorId)
        }

        // The marker is stored on the controller so other code can later find or replace it.
        mapController.shareLocationMarker =
            mapController.bramerelMap.addBramerelPointAnnotation(BramerelPointAnnotationOptions()
                .setPosition(LatLng(shareLocationInfo.lat, shareLocationInfo.lon))
                .setFloorId(shareLocationInfo.floorId))
    }

}
