/*
 * Loads a category tree from a remote delegate, flattens it into dotted-path lookups, and answers
 * which categories appear in a building, on each floor or across a venue by querying a PoiSearch
 * service obtained from Koin. The tree is fetched lazily: each lookup method fetches it on first
 * use if it is still null. The maps built from it are shared by those lookups. Search results are
 * stored in small LruCaches so that repeat queries skip the network. The display methods then
 * filter those results against the configured category list to produce icon URLs paired with
 * (localized name, id).
 */
package com.bramerel.dropin.core.data.remote.repository

import android.util.LruCache
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.constant.IconUrls
import com.bramerel.dropin.api.constant.getIconUrls
import com.bramerel.dropin.core.data.remote.api.CategoryRemoteDelegate
import com.bramerel.dropin.core.data.remote.model.CategoryTreeResult
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.map.mapxusmap.api.services.PoiSearch
import com.bramerel.map.mapxusmap.api.services.model.PoiCategorySearchOption
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryResult
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.context.GlobalContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class CategoryRepositoryImpl(
    private val categoryRemoteDelegate: CategoryRemoteDelegate,
    private val diConfig: DIConfig,
) : CategoryRepository {
    /**
     * Null until fetchCategoryTree runs; lookups test it to decide whether to fetch first.
     */
    private var categoryTree: List<CategoryTreeResult>? = null

    /**
     * Keys are full dotted paths such as "facility.restroom", mapped to the tree node at that
     * path.
     */
    private val categoryMap: MutableMap<String, CategoryTreeResult> = mutableMapOf()

    /**
     * Reverse of categoryMap, from node to its dotted path, scanned by getRealCategory.
     */
    private val realCategoryNameMap = mutableMapOf<CategoryTreeResult, String>()

    /**
     * Building id to its set of (category code, category id) pairs; holds up to 10 buildings.
     */
    private val buildingCategoryCache= LruCache<String,Set<Pair<String,String>>>(10)

    /**
     * Keyed by building id alone, so a hit is returned whatever floors list is passed.
     */
    private val buildingCategoryByFloorsCache = LruCache<String, List<Pair<FloorInfo, List<String>>>>(10)

    /**
     * Venue id to the union of its buildings' category pairs; holds only 2 venues.
     */
    private val venueCategoryCache= LruCache<String,Set<Pair<String,String>>>(2)

    /**
     * Output follows the order of categoryListConfig, with at most one entry per configured code.
     * A code matches when any found category contains it as a substring, so a configured
     * "restaurants" matches a found "restaurants.cafe".
     */
    private suspend fun filterCategories(
        categories: Iterable<Pair<String, String>>,
        resultList: MutableList<Pair<IconUrls, Pair<String, String>>>,
        diConfig: DIConfig,
    ) {
        diConfig.categoryListConfig.forEach { categoryCode ->
            // Find matching category in provided categories
            val matchingCategory = categories.firstOrNull { category ->
                category.first.contains(categoryCode)
            }
            // If we found a match, get category info and add it to the result list
            if (matchingCategory != null) {

                val categoryIconUrls = getIconUrls(categoryCode, diConfig.materialPath)
                // The name and id are looked up by the configured code, not the matched one, so
                // they come from the configured code's tree node; this may trigger the tree fetch.
                val categoryName = getCategoryDisplayName(categoryCode)
                resultList.add(Pair(categoryIconUrls, categoryName))
            }
        }
    }

    /**
     * Builds each node's path from its parent's, so root "facility" with child "restroom" is
     * stored as "facility.restroom". A repeated path overwrites the earlier entry.
     */
    private fun recursiveMapping(
        categoryInfo: CategoryTreeResult,
        parentCategoryString: String? = null,
    ) {
        val fullCategoryString =
            if (parentCategoryString == null) {
                categoryInfo.category
            } else {
                "$parentCategoryString.${categoryInfo.category}"
            }
        categoryMap[fullCategoryString] = categoryInfo
        realCategoryNameMap[categoryInfo] = fullCategoryString
        categoryInfo.child.forEach { childCategory ->
            recursiveMapping(childCategory, fullCategoryString)
        }
    }

    /**
     * The maps are not cleared, so entries from an earlier fetch remain unless a new path
     * overwrites them.
     */
    override suspend fun fetchCategoryTree() {
        categoryTree = categoryRemoteDelegate.getCategories().result
        // Throws NullPointerException if the delegate's result is null.
        categoryTree!!.forEach { category ->
            recursiveMapping(category)
        }
    }

    /**
     * Returns (localized name, id); an unknown code yields ("unknown", "").
     */
    override suspend fun getCategoryDisplayName(categoryCode: String): Pair<String, String> {
        if (categoryTree == null) {
            fetchCategoryTree()
        }
        val category = categoryMap[categoryCode]
        //The name on the category card should be localized
        val localizedName = category?.getNameWithLocale() ?: "unknown"
        val categoryId = category?.id ?: ""
        return Pair(localizedName, categoryId)
    }

    /**
     * Returns null when no node has this exact dotted path.
     */
    override suspend fun getCategoryInfo(categoryCode: String): CategoryTreeResult? {
        if (categoryTree == null) {
            fetchCategoryTree()
        }
        val category = categoryMap[categoryCode]
        return category
    }

    /**
     * A non-null configured list wins, even if it is empty; the built-in defaults apply only when
     * the config value is null.
     */
    override fun getFloorSelectorCategories(): List<String> {
        return diConfig.floorSelectorCategories ?: listOf(
            "facility.toilet_facility",
            "facility.restroom",
            "facility.mothersroom",
            "facility.baby_changing",
            "facility.wheelchair_assist",
            "facility.defibrillator",
            "facility.fire_extinguisher",
            "facility.parking",
        )
    }

    /**
     * Same rule as the floor selector list: defaults only when the config value is null.
     */
    override fun getRecommendCategories(): List<String> {
        return diConfig.recommendCategories ?: listOf(
            "restaurants",
            "shopping",
        )
    }

    override suspend fun getNeedToShowCategoryInBuilding(buildingId: String): List<Pair<IconUrls, Pair<String, String>>> {
        val resultList = ArrayList<Pair<IconUrls, Pair<String, String>>>()
        // Get categories for the selected building
        val categories: Collection<Pair<String, String>> =
            getPoiCategoriesInBuilding(buildingId).getOrDefault(emptyList())
        filterCategories(categories, resultList, diConfig)
        return resultList
    }

    override suspend fun getNeedToShowCategoryInVenue(venueInfo: VenueInfo): List<Pair<IconUrls, Pair<String, String>>> {
        val resultList = ArrayList<Pair<IconUrls, Pair<String, String>>>()
        val categories: Collection<Pair<String, String>> =
            getPoiCategoriesInVenue(venueInfo).getOrDefault(emptyList())
        filterCategories(categories, resultList, diConfig)
        return resultList
    }

    override suspend fun getPoiCategoriesInBuilding(buildingId: String): Result<Set<Pair<String, String>>> {
        // A cache hit returns at once without touching PoiSearch.
        val categoryCache = buildingCategoryCache[buildingId]
        if(categoryCache != null){
            return Result.success(categoryCache)
        }
        // The suspension bridges the callback API; it resumes exactly once from the listener.
        return suspendCoroutine { continuation ->
            val poiSearch = GlobalContext.get().get<PoiSearch>()
            val listener =
                object : PoiSearch.PoiSearchResultListenerAdapter() {
                    override fun onPoiCategoriesResult(result: PoiCategoryResult?) {
                        if (result != null) {
                            // A non-zero status counts as a failure, reported with the error's
                            // name.
                            if (result.status != 0) {
                                continuation.resume(Result.failure(Exception(result.error.name)))
                            } else {
                                val categories =
                                    result.poiCategoryInfos
                                        .map { category ->
                                            Pair(
                                                category.category,
                                                category.categoryId,
                                            )
                                        }.toSet()
                                // Only successful results are cached, so a failure is retried on
                                // the next call.
                                buildingCategoryCache.put(buildingId,categories)
                                continuation.resume(Result.success(categories))

                            }
                        } else {
                            continuation.resume(Result.failure(Exception("Search Failed!")))
                        }
                    }
                }

            // The listener is registered before the search starts, so the result callback has
            // somewhere to go.
            poiSearch.setPoiSearchResultListener(listener)
            poiSearch.searchPoiCategoryInSite(
                PoiCategorySearchOption()
                    .buildingId(buildingId),
            )
        }
    }

    override suspend fun getPoiCategoriesInBuildingByFloor(buildingId: String, floors: List<FloorInfo>):
            Result<List<Pair<FloorInfo, List<String>>>>{
        val categoryCache = buildingCategoryByFloorsCache[buildingId]
        if(categoryCache != null){
            return Result.success(categoryCache)
        }
        if(floors.isEmpty()){
            return Result.success(emptyList())
        }
        // Issues one search per floor, each with its own listener, and collects the results into a
        // map keyed by floor. The coroutine resumes once the map holds an entry for every floor.
        return suspendCancellableCoroutine { continuation ->
            val poiSearch = GlobalContext.get().get<PoiSearch>()
            val resultList = mutableMapOf<FloorInfo,List<String>>()
            floors.forEach { floor ->
                poiSearch.searchPoiCategoryInSite(
                    PoiCategorySearchOption()
                        .floorId(floor.id)
                        .buildingId(buildingId),
                    object : PoiSearch.PoiCategoriesResponseListener{
                        override fun onPoiCategoriesResult(result: PoiCategoryResult) {
                            // After cancellation, late callbacks return without touching the map
                            // or resuming.
                            if(continuation.isCancelled){
                                return
                            }
                            if (result.status != 0){
                                // A failed floor still gets an entry (empty), so it counts toward
                                // completion.
                                resultList[floor] = emptyList()
                            }
                            val categories =
                                if (result.status != 0)
                                    emptyList()
                                else
                                    result.poiCategoryInfos.map { category -> category.category }
                            resultList[floor] = categories
                            // Completion is measured by map size, so only the last floor to answer
                            // resumes.
                            if(resultList.size == floors.size) {
                                // Higher ordinals come first, so floors with ordinals 0, 1 and 2
                                // come back as 2, 1, 0.
                                val result = resultList.toList().sortedByDescending { it.first.ordinal }
                                buildingCategoryByFloorsCache.put(buildingId,result)
                                continuation.resume(Result.success(result))
                            }
                        }
                    }
                )
            }
        }
    }

    override suspend fun getPoiCategoriesInVenue(venueInfo: VenueInfo): Result<Set<Pair<String, String>>> {
        val categoryCache = venueCategoryCache[venueInfo.id]
        if(categoryCache != null){
            return Result.success(categoryCache)
        }
        // With no buildings no callback would ever fire, so an empty set is returned right away.
        if(venueInfo.buildings.isEmpty()){
            return Result.success(emptySet())
        }
        // All buildings share one listener, and count tracks how many callbacks have arrived. With
        // 3 buildings, the third callback resumes with the combined result.
        return suspendCoroutine { continuation ->
            val poiSearch = GlobalContext.get().get<PoiSearch>()
            var count = 0
            val allResult = ArrayList<Pair<String, String>>()

            val listener =
                object : PoiSearch.PoiSearchResultListenerAdapter() {
                    override fun onPoiCategoriesResult(result: PoiCategoryResult?) {
                        // A null or failed result contributes nothing but is still counted, so one
                        // bad building cannot stall completion.
                        val categories =
                            if (result != null && result.status == 0)
                                 result.poiCategoryInfos
                                        .map { category ->
                                            Pair(
                                                category.category,
                                                category.categoryId,
                                            )
                                        }
                            else
                                emptyList()
                        allResult.addAll(categories)
                        if(++count == venueInfo.buildings.size) {
                            // Converting to a set drops pairs repeated across buildings.
                            val resultCache = allResult.toSet()
                            venueCategoryCache.put(venueInfo.id,resultCache)
                            continuation.resume(Result.success(resultCache))
                        }
                    }
                }

            poiSearch.setPoiSearchResultListener(listener)
            // One search per building; the shared listener receives every reply.
            venueInfo.buildings.forEach{
                poiSearch.searchPoiCategoryInSite(
                    PoiCategorySearchOption()
                        .buildingId(it.buildingId),
                )
            }
        }
    }

    /**
     * Scans every node looking for both the same id and the same localized name. It returns that
     * node's dotted path, or an empty string when none matches.
     */
    override suspend fun getRealCategory(categoryName: String, categoryId: String): String {
        if (categoryTree == null) {
            fetchCategoryTree()
        }
        var realCategory = ""
        realCategoryNameMap.forEach { (k, v) ->
            if (k.id == categoryId && k.getNameWithLocale() == categoryName) {
                // Keeps overwriting, so if several nodes match, the last one visited wins.
                realCategory = v
            }
        }
        return realCategory
    }

}
