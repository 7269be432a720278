/*
 * Wraps the callback-based VenueSearch service in suspend functions that return Result, and keeps
 * recently seen venues in a small memory cache keyed by venue id. Each search gets VenueSearch
 * from the Koin global context, sets a result listener, then sends its request. The listener
 * resumes the suspended coroutine with the venue list, or with an exception built from the
 * service's error message. Name and nearby searches fill the cache, and getVenueDetail reads it
 * before asking the service, so its answer may come from an earlier search.
 */
package com.bramerel.dropin.core.data.remote.repository

import android.util.LruCache
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.VenueSearch
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption
import com.bramerel.map.mapxusmap.api.services.model.GlobalSearchOption
import com.bramerel.map.mapxusmap.api.services.model.NearbySearchOption
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueResult
import org.koin.core.context.GlobalContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class VenueRepositoryImpl : VenueRepository {

    /**
     * Holds at most 10 venues; once full, adding one evicts the least recently used entry.
     */
    private val venueCache = LruCache<String, VenueInfo>(10)

    override suspend fun getVenueDetail(id: String): Result<VenueInfo> {
        // A cache hit returns at once, with no service call.
        venueCache.get(id)?.let {
            return Result.success(it)
        }
        // onSuccess and onFailure are inline, so the returns inside them leave getVenueDetail
        // itself. A successful but empty list reaches neither return and falls through to the "No
        // Result" failure. If several venues come back, only the first is used and cached.
        getVenueDetails(listOf(id)).onSuccess {
            if (it.isNotEmpty()) {
                val venue = it.first()
                venueCache.put(venue.id, venue)
                return Result.success(venue)
            }

        }.onFailure {
            return Result.failure(it)
        }
        return Result.failure(Exception("No Result"))
    }

    override suspend fun getVenueDetails(list: List<String>): Result<List<VenueInfo>> = try {
        // If Koin has not been started, error throws an IllegalStateException, which the catch
        // below turns into Result.failure.
        Result.success(suspendCoroutine { continuation ->
            val venueSearch = GlobalContext.getOrNull()?.get<VenueSearch>()
                ?: error("KoinApplication has not been started")
            venueSearch.setVenueSearchResultListener(object :
                VenueSearch.VenueSearchResultListener {
                override fun onGetVenueResult(venueResult: VenueResult) {
                    // Status 0 means success; any other status resumes with an exception holding
                    // errorMessage, which suspendCoroutine rethrows into the catch.
                    if (venueResult.status != 0) {
                        continuation.resumeWithException(
                            Exception(venueResult.errorMessage)
                        )
                    } else {
                        continuation.resume(venueResult.venueInfoList)
                    }
                }
            })
            venueSearch.searchVenueDetail(
                DetailSearchOption()
                    .ids(list)
            )
        })
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Same flow as getVenueDetails, but it queries by keyword through searchInGlobal.
     */
    override suspend fun searchVenueByName(name: String): Result<List<VenueInfo>> = try {
        Result.success(suspendCoroutine { continuation ->
            val venueSearch = GlobalContext.getOrNull()?.get<VenueSearch>()
                ?: error("KoinApplication has not been started")
            venueSearch.setVenueSearchResultListener(object :
                VenueSearch.VenueSearchResultListener {
                override fun onGetVenueResult(venueResult: VenueResult) {
                    if (venueResult.status != 0) {
                        continuation.resumeWithException(
                            Exception(venueResult.errorMessage)
                        )
                    } else {
                        // Caching every returned venue means a later getVenueDetail for one of
                        // these ids is served from memory.
                        for (venue in venueResult.venueInfoList) {
                            venueCache.put(venue.id, venue)
                        }
                        continuation.resume(venueResult.venueInfoList)
                    }
                }
            })
            venueSearch.searchInGlobal(
                GlobalSearchOption()
                    .keyword(name)
            )
        })
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun searchVenueNearby(
        latitude: Double,
        longitude: Double,
        distance: Double
    ): Result<List<VenueInfo>> = try {
        // Same flow again, this time a search around a coordinate within the given distance.
        Result.success(suspendCoroutine { continuation ->
            val venueSearch = GlobalContext.getOrNull()?.get<VenueSearch>()
                ?: error("KoinApplication has not been started")
            venueSearch.setVenueSearchResultListener(object :
                VenueSearch.VenueSearchResultListener {
                override fun onGetVenueResult(venueResult: VenueResult) {
                    if (venueResult.status != 0) {
                        continuation.resumeWithException(
                            Exception(venueResult.errorMessage)
                        )
                    } else {
                        for (venue in venueResult.venueInfoList) {
                            venueCache.put(venue.id, venue)
                        }
                        continuation.resume(venueResult.venueInfoList)
                    }
                }
            })
            venueSearch.searchNearby(
                NearbySearchOption()
                    .location(LatLng(latitude, longitude))
                    .distance(distance)
                    .keyword("")
            )
        })
    } catch (e: Exception) {
        Result.failure(e)
    }
}
