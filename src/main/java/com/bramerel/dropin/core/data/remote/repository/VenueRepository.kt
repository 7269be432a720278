/*
 * Declares suspending venue lookups by one id, several ids, name, or a coordinate with radius,
 * each returning its venues wrapped in a Result.
 */
package com.bramerel.dropin.core.data.remote.repository

import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo

interface VenueRepository {
    suspend fun getVenueDetail(id: String): Result<VenueInfo>
    suspend fun getVenueDetails(ids: List<String>): Result<List<VenueInfo>>
    suspend fun searchVenueByName(name: String): Result<List<VenueInfo>>
    suspend fun searchVenueNearby(lat: Double, lon: Double, radius: Double): Result<List<VenueInfo>>
}
