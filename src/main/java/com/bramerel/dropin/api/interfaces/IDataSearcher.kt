package com.bramerel.dropin.api.interfaces

import com.bramerel.dropin.core.beans.Bounds
import com.bramerel.dropin.core.beans.PoiInfo
import com.bramerel.dropin.core.beans.VenueInfo

/**
 * Each search comes in two forms. The callback form returns a Cancelable, and the suspend form
 * returns the result directly. searchVenueByName, searchVenueNearBy and searchVenueByIds all yield
 * a List<VenueInfo>. searchPoiByBounds yields a single PoiInfo, which holds the matches for the
 * name or category keyword inside the given screen bounds. The interface states no unit for
 * radius, and it does not say what an empty ids array returns.
 */
interface IDataSearcher {
    /**
     * Search venue by name.
     *
     * @param name The name of the venue to search.
     * @param callback The callback to handle the search result.
     */
    fun searchVenueByName(
        name: String,
        callback: (List<VenueInfo>) -> Unit
    ): Cancelable

    /**
     * Search venue by name (use coroutine).
     *
     * @param name The name of the venue to search.
     * @return The search result.
     */
    suspend fun searchVenueByName(name: String): List<VenueInfo>

    /**
     * Search venue nearby the center coordinate.
     *
     * @param latitude The latitude of the center coordinate.
     * @param longitude The longitude of the center coordinate.
     * @param radius Search radius.
     * @param callback The callback to handle the search result.
     */
    fun searchVenueNearBy(
        latitude: Double,
        longitude: Double,
        radius: Double,
        callback: (List<VenueInfo>) -> Unit
    ): Cancelable

    /**
     * Search venue nearby the center coordinate (use coroutine).
     *
     * @param latitude The latitude of the center coordinate.
     * @param longitude The longitude of the center coordinate.
     * @param radius Search radius.
     * @return The search result.
     */
    suspend fun searchVenueNearBy(latitude: Double, longitude: Double, radius: Double): List<VenueInfo>

    /**
     * Search venue by ids.
     *
     * @param ids The ids of venues to search.
     * @param callback The callback to handle the search result.
     */
    fun searchVenueByIds(
        ids: Array<String>,
        callback: (List<VenueInfo>) -> Unit
    ): Cancelable

    /**
     * Search venue by ids (use coroutine).
     *
     * @param ids The ids of venues to search.
     * @return The search result.
     */
    suspend fun searchVenueByIds(ids: Array<String>): List<VenueInfo>

    /**
     * Search POI inside the bounds matching with keyword or category keyword.
     *
     * @param bounds bounds of the map screen.
     * @param keyword poi name or category keyword to search
     * @param callback The callback to handle the search result.
     */
    fun searchPoiByBounds(
        bounds: Bounds,
        keyword: String,
        callback: (PoiInfo?) -> Unit
    ): Cancelable

    /**
     * Search POI inside the bounds matching with keyword or category keyword. (coroutine)
     *
     * @param bounds bounds of the map screen.
     * @param keyword poi name or category keyword to search
     */
    suspend fun searchPoiByBounds(
        bounds: Bounds,
        keyword: String
    ): PoiInfo?
}
