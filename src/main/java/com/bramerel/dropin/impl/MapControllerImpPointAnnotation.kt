/*
 * Builds point-annotation options for a map annotation by loading its marker image through Coil,
 * sized to 108. If the primary URL yields nothing, it retries with the default URL. The loaded
 * image is then attached to the annotation's position and floor.
 */
package com.bramerel.dropin.impl

import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ImageRequest
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.map.mapxusmap.api.map.model.BramerelPointAnnotationOptions

internal suspend fun MapControllerImp.pointAnnotationOptions(
    imageLoader: ImageLoader, annotation: IMapController.PointAnnotation
): BramerelPointAnnotationOptions {
    val context = mapView.context
    // execute suspends until the request completes; a failed load has no drawable, so iconBitmap
    // becomes null.
    var iconBitmap: Bitmap? = imageLoader.execute(ImageRequest.Builder(context).apply {
        data(annotation.markerUrl.url)
        size(108)
    }.build()).drawable?.toBitmap()
    // Fall back to the default marker image when the primary one could not be loaded
    if (iconBitmap == null) {
        // This second request also gets size 108, so both images come out at the same size.
        iconBitmap = imageLoader.execute(ImageRequest.Builder(context).apply {
            data(annotation.markerUrl.defaultUrl)
            size(108)
        }.build()).drawable?.toBitmap()
    }

    return BramerelPointAnnotationOptions().apply {
        setPosition(annotation.latLng)
        setFloorId(annotation.floorId)
        // If both loads fail, iconBitmap is still null here and is passed as is.
        setIconImage(iconBitmap)
    }
}
