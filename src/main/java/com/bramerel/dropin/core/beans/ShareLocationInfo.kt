package com.bramerel.dropin.core.beans

/**
 * Shared location information for direction
 */
data class ShareLocationInfo(
    val lat: Double,
    val lon: Double,
    val buildingId: String?,
    val venueId: String?,
    val floorId: String?
)
