package com.bramerel.dropin.core.beans

import androidx.annotation.Keep

/**
 * Building information class used in dropin
 * @property venueId identifier for venue
 * @property buildingId identifier for building
 * @property address postal address for a building
 * @property buildingName name for a building
 */
@Keep
class BuildingInfo(val buildingId: String,
                   val venueId: String,
                   val buildingName: String,
                   val address: String) {

    /**
     * Bounds for a building, within which floors are included
     */
    @Keep
    class Bbox(val minLat: Double, val minLon: Double,
               val maxLat: Double, val maxLon: Double)
}
