/*
 * Bundles the original, large and small renditions; each of the three is required and non-null.
 */
package com.bramerel.dropin.core.data.remote.model

data class PhotoSizes(
    val original: PhotoSize,
    val large: PhotoSize,
    val small: PhotoSize
)
