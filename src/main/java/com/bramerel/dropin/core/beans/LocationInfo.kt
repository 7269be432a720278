package com.bramerel.dropin.core.beans

import androidx.annotation.Keep
import com.bramerel.positioning.positioning.api.BramerelFloor

/**
 * Location information
 * @property longitude
 * @property latitude
 * @property building the building where the user is located
 * @property floorInfo the floor info object of the floor where the user is located
 */
@Keep
data class LocationInfo(
    val latitude: Double,
    val longitude: Double,
    val building: String?,
    val floorInfo: BramerelFloor?)
