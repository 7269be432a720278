package com.bramerel.dropin.core.beans

import androidx.annotation.Keep

/**
 * POI information class used in dropin
 * @property poiName name for a poi
 * @property poiId identifier for poi
 * @property floor floor of the poi
 * @property venueId venue identifier for poi
 * @property buildingId building identifier for poi
 * @property floorId floor id for the poi located floor
 * @property location geographical location of the poi
 */
@Keep
class PoiInfo(
    val poiId: String,
    val poiName: String,
    val buildingId: String,
    val venueId: String,
    val floor: String,
    val floorId: String,
    val location: Coordinate) {
}
