/*
 * Building, floor and coordinate, with accuracy defaulting to zero when not given.
 */
package com.bramerel.barrierfree.page.data

import com.bramerel.map.mapxusmap.api.map.model.LatLng

data class FakeIndoorLocation(
    val building: String,
    val floor: String,
    val location: LatLng,
    val accuracy: Float = 0.0f
)
