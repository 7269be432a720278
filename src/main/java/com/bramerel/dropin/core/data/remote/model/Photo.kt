/*
 * One remote photo record with metadata, location and three image sizes; only captions and photoBy
 * may be null.
 */
package com.bramerel.dropin.core.data.remote.model

data class Photo(
    val aspectRatio: String,
    val captions: String?,
    val classifications: Any,
    val coordinates: Coordinates,
    val dateAdded: String,
    val id: String,
    val photoBy: String?,
    val photoSizes: PhotoSizes,
    val source: String,
    val type: String
)
