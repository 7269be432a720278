package com.bramerel.barrierfree.page.data

/**
 * A landmark near the station: a building (buildingId) or a point (latitude, longitude) with the
 * keyword of the entrance to head for (poiName). Every field has a default, so callers give only
 * what they have. The list screens read the same values as nameDefault, info, lat and lon.
 */
data class NearbyLandmark(
    val buildingId: String = "",
    val title: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val address: String = "",
    val poiName: String = "",
    val floorId: String = ""
) {
    val nameDefault: String get() = title
    val info: String get() = poiName
    val lat: Double get() = latitude
    val lon: Double get() = longitude
}
