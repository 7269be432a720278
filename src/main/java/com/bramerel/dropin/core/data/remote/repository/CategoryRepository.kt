package com.bramerel.dropin.core.data.remote.repository

import com.bramerel.dropin.api.constant.IconUrls
import com.bramerel.dropin.core.data.remote.model.CategoryTreeResult
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo

/**
 * The two list getters are plain functions, so callers can read them without a coroutine. Every
 * other member suspends.
 */
interface CategoryRepository {
    /**
     * Unlike the building and venue lookups, this returns its own result type rather than a Kotlin
     * Result.
     */
    suspend fun getCategoryInfo(categoryId: String): CategoryTreeResult?
    /**
     * Returned as a Set, so a pair that occurs more than once comes back only once.
     */
    suspend fun getPoiCategoriesInBuilding(buildingId: String): Result<Set<Pair<String, String>>>
    
    /**
     * Get POI categories by floor in specified building
     *
     * @param buildingId Building ID
     * @param floors Building floor list
     * @return List of pairs (first: floor, second: category keys on that floor)
     */
    suspend fun getPoiCategoriesInBuildingByFloor(buildingId: String, floors: List<FloorInfo>): Result<List<Pair<FloorInfo, List<String>>>>
    
    /**
     * Has the same pair-set shape as the building lookup, so results from both scopes can be
     * merged directly.
     */
    suspend fun getPoiCategoriesInVenue(venue: VenueInfo): Result<Set<Pair<String, String>>>

    /**
     * Fetch category tree data
     */
    suspend fun fetchCategoryTree()

    /**
     * Get real category from category key and language
     */
    suspend fun getRealCategory(categoryKey: String, language: String): String

    /**
     * Get category display name from category key
     * @param categoryKey Category key, e.g. "accommodation.lodging.hotel.boutique_hotel"
     */
    suspend fun getCategoryDisplayName(categoryKey: String): Pair<String, String>

    /**
     * Get recommended category list
     * 
     * @return List of recommended category keys
     */
    fun getRecommendCategories(): List<String>

    /**
     * Get floor selector category list
     * 
     * @return List of floor selector category keys
     */
    fun getFloorSelectorCategories(): List<String>

    /**
     * Get categories to display in building
     * 
     * @param buildingId Building ID
     * @return List of icon URLs paired with category information to display
     */
    suspend fun getNeedToShowCategoryInBuilding(buildingId: String): List<Pair<IconUrls, Pair<String, String>>>

    /**
     * Get categories to display in venue
     * 
     * @param venueInfo Venue information
     * @return List of icon URLs paired with category information to display
     */
    suspend fun getNeedToShowCategoryInVenue(venueInfo: VenueInfo): List<Pair<IconUrls, Pair<String, String>>>
}
