/*
 * Runs point-of-interest and venue searches through repositories taken from the Koin global
 * container, and offers each search in two forms. The suspend form converts repository results to
 * UI beans and turns any exception into null or an empty list, so callers never see an error; only
 * the name search logs its failure. The callback form launches the suspend form in a shared scope
 * and returns a Cancelable wrapping the job. The callback fires only if that job is still active
 * after the search.
 */
package com.bramerel.dropin.impl

import com.bramerel.dropin.api.interfaces.Cancelable
import com.bramerel.dropin.api.interfaces.IDataSearcher
import com.bramerel.dropin.core.beans.Bounds
import com.bramerel.dropin.core.beans.PoiInfo
import com.bramerel.dropin.core.beans.VenueInfo
import com.bramerel.dropin.core.data.remote.repository.PoiRepository
import com.bramerel.dropin.core.data.remote.repository.VenueRepository
import com.bramerel.dropin.core.data.remote.repository.getRichPoiInBound
import com.bramerel.dropin.core.utils.logE
import com.bramerel.dropin.core.utils.toBramerelUIVenueInfo
import com.bramerel.dropin.core.utils.toPoiInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import kotlin.coroutines.EmptyCoroutineContext

class DataSearcherImpl : IDataSearcher {

    /**
     * GlobalContext.get() runs when this object is constructed, so Koin must already be started;
     * the repository itself is resolved lazily on first use.
     */
    private val poiRepository by GlobalContext.get().inject<PoiRepository>()

    private val venueRepository by GlobalContext.get().inject<VenueRepository>()

    // Independent coroutine scope for the async version of the API.
    private val scope by lazy { CoroutineScope(EmptyCoroutineContext) }

    override suspend fun searchPoiByBounds(bounds: Bounds, name: String): PoiInfo? {
        return try {
            // Conversion sits inside the try, so invalid bounds also yield null rather than
            // throwing.
            val latlngBound = bounds.toBramerelLatLngBounds()
            // Only the first match is needed.
            poiRepository.getRichPoiInBound(keyword = name, bounds = latlngBound, page = 1, pageSize = 1)
                .firstOrNull()?.toPoiInfo()
        } catch (e: Exception) {
            // No match and any failure both give null.
            null
        }
    }

    override suspend fun searchVenueByIds(ids: Array<String>): List<VenueInfo> {
        return try {
            // getOrThrow rethrows a failed Result so the catch turns it into an empty list.
            venueRepository.getVenueDetails(ids.asList()).getOrThrow().map { it.toBramerelUIVenueInfo() }
        } catch (e: Exception) {
            emptyList()
        }
    }

    override suspend fun searchVenueByName(name: String): List<VenueInfo> {
        return try {
            venueRepository.searchVenueByName(name).getOrThrow().map { it.toBramerelUIVenueInfo() }
        } catch (e: Exception) {
            "searchVenueByName: $name fail".logE("BramerelDataSearcher", e)
            emptyList()
        }
    }

    override suspend fun searchVenueNearBy(lat: Double, lon: Double, distance: Double): List<VenueInfo> {
        return try {
            venueRepository.searchVenueNearby(lat, lon, distance).getOrThrow().map { it.toBramerelUIVenueInfo() }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // Callback versions of the APIs
    override fun searchPoiByBounds(bounds: Bounds, name: String, onResult: (PoiInfo?) -> Unit): Cancelable {
        // The scope has no dispatcher, so the search and onResult run on Dispatchers.Default
        // threads, not the caller's thread.
        val job = scope.launch {
            val poi = searchPoiByBounds(bounds, name)
            // Checked after the search returns, so a job cancelled through the returned handle
            // does not deliver its result.
            if (isActive) {
                onResult(poi)
            }
        }

        // Returned at once, while the search is still running.
        return DataSearchJob(job)
    }

    override fun searchVenueByIds(ids: Array<String>, onResult: (List<VenueInfo>) -> Unit): Cancelable {
        val job = scope.launch {
            val venues = searchVenueByIds(ids)
            // Same cancellation guard as the point-of-interest search.
            if (isActive) {
                onResult(venues)
            }
        }
        return DataSearchJob(job)
    }

    override fun searchVenueNearBy(
        lat: Double,
        lon: Double,
        distance: Double,
        onResult: (List<VenueInfo>) -> Unit
    ): Cancelable {
        val job = scope.launch {
            val venues = searchVenueNearBy(lat, lon, distance)
            // Same cancellation guard as the point-of-interest search.
            if (isActive) {
                onResult(venues)
            }
        }

        return DataSearchJob(job)
    }

    override fun searchVenueByName(name: String, onResult: (List<VenueInfo>) -> Unit): Cancelable {
        val job = scope.launch {
            val venues = searchVenueByName(name)
            // Same cancellation guard as the point-of-interest search.
            if (isActive) {
                onResult(venues)
            }
        }
        return DataSearchJob(job)
    }
}
