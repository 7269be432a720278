/*
 * Holds venue records and a total count, defaulting to an empty list and zero.
 */
package com.bramerel.map.mapxusmap.services.model

import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo

data class VenueDataResult(
    var venues: List<VenueInfo> = emptyList(),
    val total: Int = 0
)
