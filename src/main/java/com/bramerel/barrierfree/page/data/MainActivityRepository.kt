/*
 * Turns remote lookups into suspend functions. These cover CCTVApi calls that hand back the raw
 * Retrofit Response, an outdoor POI query through LandsDApi that converts coordinates to the
 * projected form and back, and map SDK searches for buildings, POIs and routes. Each SDK search
 * builds a fresh BuildingSearch, PoiSearch or RoutePlanning instance, registers a listener and
 * then starts the request; the listener resumes the caller with a filtered, sorted result. Failure
 * handling differs by method: some resume with RuntimeException("no result"), others with an empty
 * list. The only state held is the two API clients.
 */
package com.bramerel.barrierfree.page.data

import android.content.Context
import android.location.Geocoder
import com.google.gson.Gson
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.data.api.CCTVApi
import com.bramerel.barrierfree.page.data.api.LandsDApi
import com.bramerel.barrierfree.page.model.OutDoorPoi
import com.bramerel.barrierfree.page.utils.ConvertUtil
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.barrierfree.page.utils.isCheckPoint
import com.bramerel.barrierfree.page.utils.logD
import com.bramerel.barrierfree.page.utils.logE
import com.bramerel.barrierfree.page.utils.logI
import com.bramerel.barrierfree.page.utils.logV
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.map.utils.MeasureUtil
import com.bramerel.map.mapxusmap.api.services.BuildingSearch
import com.bramerel.map.mapxusmap.api.services.PoiSearch
import com.bramerel.map.mapxusmap.api.services.RoutePlanning
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng
import com.bramerel.map.mapxusmap.api.services.model.NearbySearchOption
import com.bramerel.map.mapxusmap.api.services.model.PoiCategorySearchOption
import com.bramerel.map.mapxusmap.api.services.model.PoiInBuildingSearchOption
import com.bramerel.map.mapxusmap.api.services.model.PoiNearbySearchOption
import com.bramerel.map.mapxusmap.api.services.model.PoiOrientationSearchOption
import com.bramerel.map.mapxusmap.api.services.model.building.BuildingDetailResult
import com.bramerel.map.mapxusmap.api.services.model.building.BuildingResult
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningPoint
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningRequest
import com.bramerel.map.mapxusmap.api.services.model.planning.RouteResponseDto
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryInfo
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryResult
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiOrientationResult
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiResult
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.locationtech.proj4j.ProjCoordinate
import retrofit2.Response

private const val TAG = "MainActivityRepository"

/**
 * Data access for the main screen: CCTV session calls, outdoor POI lookup through LandsDApi, and
 * Bramerel building, POI and route searches. Each Bramerel call is wrapped in suspendCoroutine, so it
 * suspends until its listener fires once.
 */
class MainActivityRepository {

    /**
     * Both clients are created once per repository instance and reused by every call; cctvApi
     * serves the three CCTV methods and landsDApi serves searchOutDoorPoi.
     */
    val cctvApi = CCTVApi()
    val landsDApi = LandsDApi()

    /**
     * Sends CCTVLogin with its default values as a JSON body and returns the response unchecked,
     * so a non-2xx code or a null body reaches the caller as it is. cctvState and cctvStop take a
     * bare token string, which this response's access_token field can supply.
     */
    suspend fun cctvStart(): Response<CCTVStart> {

        val cctvLogin = CCTVLogin()
        // Gson uses the property names as JSON keys, so renaming a CCTVLogin property changes the
        // request the server receives.
        val json = Gson().toJson(cctvLogin)
        // toMediaTypeOrNull returns null for an unparsable type string rather than throwing; this
        // literal parses, so the body carries the JSON content type.
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val requestBody = RequestBody.create(mediaType, json)

        val response = cctvApi.start(requestBody)
        logD("cctvStart: json = ${json}, code = ${response.code()}, message = ${response.message()}, body = ${response.body()}")
        return response
    }

    /**
     * Puts "Bearer " in front of the given token, so pass the bare token: "abc" becomes "Bearer
     * abc", while an already prefixed "Bearer abc" would become "Bearer Bearer abc". The Response
     * comes back unchecked, as in cctvStart.
     */
    suspend fun cctvState(cctvStart: String): Response<CCTVState> {

        val authorization = "Bearer $cctvStart"

        val response = cctvApi.state(authorization)
        logD("cctvState: code = ${response.code()}, message = ${response.message()}, body = ${response.body()}")
        return response
    }

    /**
     * Same header rule as cctvState; the returned body, when present, is a CCTVStop holding the
     * status text.
     */
    suspend fun cctvStop(cctvStart:String): Response<CCTVStop> {

        val authorization = "Bearer $cctvStart"

        val response = cctvApi.stop(authorization)
        logD("cctvStop: code = ${response.code()}, message = ${response.message()}, body = ${response.body()}")
        return response
    }

    /**
     * Whether the poi belongs to the chosen category, or matches the free-text keyword by name or address.
     */
    private fun excludeKeyword(
        context: Context,
        categoryStr: String,
        poi: OutDoorPoi
    ): Boolean {
        // Branches are tried top to bottom, and every label is read from resources on each call,
        // so categoryStr is compared with the labels of the context's current locale. A keyword
        // that equals one of those labels selects that category instead of a text match.
        return when {
            categoryStr == context.getString(R.string.nearby_public_toilets) -> {
                context.nameInToilet(poi.name)
            }

            categoryStr == context.getString(R.string.nearby_mtr_accesses) -> {
                context.nameInMTR(poi.name)
            }

            categoryStr == context.getString(R.string.nearby_convenience_stores) -> {
                context.nameInStores(poi.name)
            }

            categoryStr == context.getString(R.string.nearby_supermarkets) -> {
                context.nameInSuperMarmets(poi.name)
            }

            categoryStr == context.getString(R.string.nearby_pharmacies) -> {
                context.nameInPharmacies(poi.name)
            }

            // Keeps only POIs that fall in none of the five named groups, using the same name
            // tests as the branches above, so a name matching both a store word and a pharmacy
            // word is excluded here.
            categoryStr == context.getString(R.string.nearby_others) -> {
                !context.nameInToilet(poi.name)
                        && !context.nameInMTR(poi.name)
                        && !context.nameInStores(poi.name)
                        && !context.nameInSuperMarmets(poi.name)
                        && !context.nameInPharmacies(poi.name)
            }

            // An empty keyword applies no keyword filter at all; a blank but non-empty one such as
            // " " goes to the text branch instead and matches any name or address containing a
            // space.
            categoryStr == "" -> {
                true
            }

            else -> {
                // Free text matches case-insensitively as a substring of either the name or the
                // address, e.g. "park" matches a name containing "Park".
                poi.name.contains(categoryStr, true)
                        || poi.address.contains(categoryStr, true)
            }
        }
    }

    /**
     * Whether the poi is not one of the facility kinds that are never listed.
     */
    private fun excludeCategory(context: Context, poi: OutDoorPoi): Boolean {
        // Returns true to keep the POI: a name containing any of the six labels, ignoring case, is
        // dropped whatever category was chosen. Both the wi_fi and the wifi labels are checked.
        return !poi.name.contains(context.getString(R.string.charging_point), true)
                && !poi.name.contains(context.getString(R.string.wi_fi), true)
                && !poi.name.contains(context.getString(R.string.wifi), true)
                && !poi.name.contains(context.getString(R.string.recycling_organisations_and_collection_points), true)
                && !poi.name.contains(context.getString(R.string.street_posting_box), true)
                && !poi.name.contains(context.getString(R.string.petrol_filling_station), true)
    }

    /**
     * Combines excludeKeyword and the two-argument excludeCategory in one expression: the category
     * or keyword result of the when is ANDed with the same six name exclusions, so a POI is kept
     * only if it passes both.
     */
    private fun excludeCategory(context: Context, categoryStr: String, poi: OutDoorPoi): Boolean {
        return when {
            categoryStr == context.getString(R.string.nearby_public_toilets) -> {
                context.nameInToilet(poi.name)
            }

            categoryStr == context.getString(R.string.nearby_mtr_accesses) -> {
                context.nameInMTR(poi.name)
            }

            categoryStr == context.getString(R.string.nearby_convenience_stores) -> {
                context.nameInStores(poi.name)
            }

            categoryStr == context.getString(R.string.nearby_supermarkets) -> {
                context.nameInSuperMarmets(poi.name)
            }

            categoryStr == context.getString(R.string.nearby_pharmacies) -> {
                context.nameInPharmacies(poi.name)
            }

            categoryStr == context.getString(R.string.nearby_others) -> {
                !context.nameInToilet(poi.name)
                        && !context.nameInMTR(poi.name)
                        && !context.nameInStores(poi.name)
                        && !context.nameInSuperMarmets(poi.name)
                        && !context.nameInPharmacies(poi.name)
            }

            categoryStr == "" -> {
                true
            }

            else -> {
                poi.name.contains(categoryStr, true)
                        || poi.address.contains(categoryStr, true)
            }
        } && !poi.name.contains(context.getString(R.string.charging_point), true)
                && !poi.name.contains(context.getString(R.string.wi_fi), true)
                && !poi.name.contains(context.getString(R.string.wifi), true)
                && !poi.name.contains(context.getString(R.string.recycling_organisations_and_collection_points), true)
                && !poi.name.contains(context.getString(R.string.street_posting_box), true)
                && !poi.name.contains(context.getString(R.string.petrol_filling_station), true)
    }

    /**
     * Like the other name tests below, this is a substring check against a label read from
     * resources in the context's locale; here one label, ignoring case, decides MTR access.
     */
    private fun Context.nameInMTR(name: String): Boolean {
        return name.contains(getString(R.string.outdoor_poi_category_mtr), true)
    }

    /**
     * The nearby_pharmacies label used as the category name is itself one of the matched words,
     * alongside three further labels; any one match is enough.
     */
    private fun Context.nameInPharmacies(name: String): Boolean {
        return name.contains(getString(R.string.nearby_pharmacies), true)
                || name.contains(getString(R.string.outdoor_poi_category_dispensary), true)
                || name.contains(getString(R.string.outdoor_poi_category_mannings), true)
                || name.contains(getString(R.string.outdoor_poi_category_watson), true)
    }

    /**
     * The middle literal is checked without ignoreCase and in every locale, unlike the two
     * resource labels around it.
     */
    private fun Context.nameInStores(name: String): Boolean {
        return name.contains(getString(R.string.outdoor_poi_category_seven_Eleven), true)
                || name.contains("Circle K")
                || name.contains(getString(R.string.outdoor_poi_category_vango), true)
    }

    private fun Context.nameInSuperMarmets(name: String): Boolean {
        return name.contains(getString(R.string.outdoor_poi_category_supermarket), true)
                || name.contains(getString(R.string.outdoor_poi_category_superstore), true)
                || name.contains(getString(R.string.outdoor_poi_category_fusion), true)
                || name.contains(getString(R.string.outdoor_poi_category_u_select), true)
    }

    /**
     * The two literal Chinese words are checked in every locale and case-sensitively, so toilets
     * are found by those names even when the context's label is in another language.
     */
    private fun Context.nameInToilet(name: String): Boolean {
        return name.contains(getString(R.string.outdoor_poi_category_toilet), true)
                || name.contains("廁所")
                || name.contains("洗手間")
    }

    /**
     * Queries LandsDApi around latLng and returns POIs within a distance of 1000.0 of it, nearest
     * first; needExclude = false skips the keyword and facility filters but keeps the distance
     * cut. A null body yields an empty list, and exceptions from the call or from ConvertUtil are
     * not caught, so they reach the caller.
     */
    suspend fun searchOutDoorPoi(
        context: Context,
        keyword: String,
        latLng: LatLng,
        needExclude: Boolean = true
    ): List<OutDoorPoi> {
        // The ProjCoordinate arguments are given as (longitude, latitude); swapping them would
        // query the wrong place. xy.x and xy.y are the converted coordinates the API expects.

        val xy = ConvertUtil.convertLatlngToXY(
            ProjCoordinate(latLng.longitude, latLng.latitude)
        )

        // x and y are sent in the converted projected form; the POIs in the response also carry
        // projected x and y, which are converted back below.
        val response = landsDApi.searchOutDoorPoi(xy.x, xy.y)
        val list = response.body()

        // The three filters run in the order keyword, excluded facilities, distance, so the
        // coordinate conversion only runs on POIs that passed the name checks.
        val excludedList = if (needExclude) {
            list
                ?.filter {
                    excludeKeyword(context, keyword, it)
                }
                ?.filter {
                    excludeCategory(context, it)
                }?.filter {
                    val latLng2 = ConvertUtil.convertXYToLatlng(ProjCoordinate(it.x, it.y))
                    // Distance is measured from the caller's latLng to the POI converted back to
                    // LatLng; a POI at exactly 1000.0 is kept.
                    MeasureUtil.distance(latLng, latLng2) <= 1000.0
                }
        } else {
            list?.filter {
                val latLng2 = ConvertUtil.convertXYToLatlng(ProjCoordinate(it.x, it.y))
                MeasureUtil.distance(latLng, latLng2) <= 1000.0
            }
        }

        // Each kept POI is converted a second time and copied with x set to its longitude, y to
        // its latitude and distance filled in, so returned items no longer hold projected x and y.
        // sortedBy is stable, so equal distances keep the API's order.
        val resultList = excludedList?.map {
            val latLng2 = ConvertUtil.convertXYToLatlng(ProjCoordinate(it.x, it.y))
            val distance = MeasureUtil.distance(latLng, latLng2)
            it.copy(x = latLng2.longitude, y = latLng2.latitude, distance = distance)
        }?.sortedBy { it.distance } ?: emptyList()

        logV("landsDApi:keyword = ${keyword}, latLng.longitude = ${latLng.longitude}, latLng.latitude = ${latLng.latitude}, x = ${xy.x}, y = ${xy.y}, ${list?.size}, ${resultList.size}")

        return resultList
    }

    /**
     * Looks up the buildings with the given ids and resumes with the non-empty list. A null
     * result, a non-zero status, or a null or empty list resumes with RuntimeException("no
     * result"). suspendCoroutine is not cancellable, so the caller stays suspended until the
     * listener fires, and a second firing would throw because a continuation resumes only once.
     */
    suspend fun getBuildingDetail(buildingIds: List<String>): List<IndoorBuildingInfo> =
        suspendCoroutine { continuation ->
            val buildingSearch = BuildingSearch.newInstance()
            val listener = object : BuildingSearch.BuildingSearchResultListenerAdapter() {
                override fun onGetBuildingDetailResult(result: BuildingDetailResult?) {
                    if (result == null || result.status != 0) {
                        continuation.resumeWithException(RuntimeException("no result"))
                    } else if (result.indoorBuildingList != null && result.indoorBuildingList.isNotEmpty()) {
                        logI("\ngetBuildingDetail: ${result.indoorBuildingList}\n")
                        continuation.resume(result.indoorBuildingList)
                    } else {
                        continuation.resumeWithException(RuntimeException("no result"))
                    }
                }
            }
            // The listener is attached before searchBuildingDetail starts the request, so a result
            // delivered during that call still finds a handler; every SDK search below keeps the
            // same order.
            buildingSearch.setBuildingSearchResultListener(listener)
            val detailSearchOption = DetailSearchOption()
            detailSearchOption.ids(buildingIds)
            buildingSearch.searchBuildingDetail(detailSearchOption)
        }

    /**
     * Runs a nearby building search with keyword, latLng and searchRadius (500 when omitted) and
     * follows the same success and failure rules as the id-based overload.
     */
    suspend fun getBuildingDetail(
        keyword: String,
        latLng: LatLng,
        searchRadius: Int = 500
    ): List<IndoorBuildingInfo> =
        suspendCoroutine { continuation ->
            val buildingSearch = BuildingSearch.newInstance()
            val listener = object : BuildingSearch.BuildingSearchResultListenerAdapter() {
                override fun onGetBuildingResult(result: BuildingResult?) {
                    if (result == null || result.status != 0) {
                        continuation.resumeWithException(RuntimeException("no result"))
                    } else if (result.indoorBuildingList != null && result.indoorBuildingList.isNotEmpty()) {
                        result.indoorBuildingList.toString()
                        continuation.resume(result.indoorBuildingList)
                    } else {
                        continuation.resumeWithException(RuntimeException("no result"))
                    }
                }
            }
            buildingSearch.setBuildingSearchResultListener(listener)
            val option = NearbySearchOption()
            option.keyword(keyword)
            option.location(latLng)
            option.radius(searchRadius)
            buildingSearch.searchNearby(option)
        }

    /**
     * Resumes with the POI categories of one building; a non-zero status or a null or empty
     * category list ends with RuntimeException("no result").
     */
    suspend fun getPoiCategoryWithinBuilding(buildingId: String): List<PoiCategoryInfo> =
        suspendCoroutine { continuation ->
            logI("getPoiCategoryWithinBuilding: buildingId = $buildingId")
            val poiSearch = PoiSearch.newInstance()
            val listener = object : PoiSearch.PoiSearchResultListenerAdapter() {

                override fun onPoiCategoriesResult(poiCategoryResult: PoiCategoryResult) {
                    if (poiCategoryResult.status != 0) {
                        continuation.resumeWithException(RuntimeException("no result"))
                    } else if (poiCategoryResult.poiCategoryInfos != null && poiCategoryResult.poiCategoryInfos.isNotEmpty()) {
                        logI("getPoiCategoryWithinBuilding: $poiCategoryResult")
                        continuation.resume(poiCategoryResult.poiCategoryInfos)
                    } else {
                        continuation.resumeWithException(RuntimeException("no result"))
                    }
                }
            }
            poiSearch.setPoiSearchResultListener(listener)
            poiSearch.searchPoiCategoryInBuilding(PoiCategorySearchOption().buildingId(buildingId))
        }

    /**
     * Same request as getPoiCategoryWithinBuilding, but every failure case resumes with an empty
     * list instead of throwing, so callers test for emptiness rather than catch.
     */
    suspend fun getPoiCategoryWithinBuildings(buildingId: String): List<PoiCategoryInfo> =
        suspendCoroutine { continuation ->
            logI("getPoiCategoryWithinBuilding: buildingId = $buildingId")
            val poiSearch = PoiSearch.newInstance()
            val listener = object : PoiSearch.PoiSearchResultListenerAdapter() {

                override fun onPoiCategoriesResult(poiCategoryResult: PoiCategoryResult) {
                    if (poiCategoryResult.status != 0) {
                        continuation.resume(emptyList())
                    } else if (poiCategoryResult.poiCategoryInfos != null && poiCategoryResult.poiCategoryInfos.isNotEmpty()) {
                        logI("getPoiCategoryWithinBuilding: $poiCategoryResult")
                        continuation.resume(poiCategoryResult.poiCategoryInfos)
                    } else {
                        continuation.resume(emptyList())
                    }
                }
            }
            poiSearch.setPoiSearchResultListener(listener)
            poiSearch.searchPoiCategoryInBuilding(PoiCategorySearchOption().buildingId(buildingId))
        }

    /**
     * Searches POIs inside a building with optional keyword, category and buildingId, each empty
     * when omitted; a non-zero status or no POIs resumes with an empty list rather than an error.
     */
    suspend fun getPoiInBuilding(
        keyword: String = "",
        category: String = "",
        buildingId: String = ""
    ): List<PoiInfo> =
        suspendCoroutine { continuation ->
            val poiSearch = PoiSearch.newInstance()
            val listener = object : PoiSearch.PoiSearchResultListenerAdapter() {
                override fun onGetPoiResult(poiResult: PoiResult) {
                    if (poiResult.status != 0) {
                        continuation.resume(emptyList())
                    } else if (poiResult.allPoi == null || poiResult.allPoi.isEmpty()) {
                        continuation.resume(emptyList())
                    } else {
                        continuation.resume(poiResult.allPoi)
                    }
                }
            }
            poiSearch.setPoiSearchResultListener(listener)
            try {
                val searchOption = PoiInBuildingSearchOption()
                searchOption.keyword(keyword)
                searchOption.category(category)
                searchOption.buildingId(buildingId)
                // Only the first page of up to 50 POIs is requested, so matches beyond the
                // fiftieth are not returned.
                searchOption.pageCapacity(50)
                searchOption.pageNum(1)
                poiSearch.searchInBuilding(searchOption)
            } catch (e: Exception) {
                e.message
                // An exception while building the option or starting the search ends the call with
                // that same exception instead of an empty list.
                continuation.resumeWithException(e)
            }
        }

    /**
     * Requests a route from origin to destination for the given vehicle string in the app's
     * language, then trims the first path's instructions before resuming. Any status other than 0,
     * or a missing or empty path list, ends with RuntimeException("no result").
     */
    suspend fun routePlanning(
        context: Context,
        origin: RoutePlanningPoint,
        destination: RoutePlanningPoint,
        vehicle: String
    ): RouteResponseDto =
        suspendCoroutine { continuation ->

            logV("routePlanning \nvehicle = $vehicle\norigin = ${origin.buildingId} | ${origin.floor} | ${origin.lat} | ${origin.lon}\ndestination = ${destination.buildingId} | ${destination.floor} | ${destination.lat} | ${destination.lon}")

            val mRoutePlanning = RoutePlanning.newInstance()

            mRoutePlanning.setRoutePlanningListener { routePlanningResult ->
                logD("routePlanning():路线返回数据 routePlanningResult.error = ${routePlanningResult.error} routePlanningResult.status = ${routePlanningResult.status}")
                if (routePlanningResult.status == 0
                    && routePlanningResult.routeResponseDto != null
                    && routePlanningResult.routeResponseDto.paths != null
                    && routePlanningResult.routeResponseDto.paths.isNotEmpty()
                ) {
                    logD("routePlanning():路线有数据")
                    val oldRouteDto = routePlanningResult.routeResponseDto
                    // Threshold compared with the distance of the second-to-last instruction:
                    // below 4, that short step is folded into the final one.
                    val filterStartEndDistance = 4
                    // apply edits the SDK's dto in place and returns it, so newRouteDto is the
                    // same object; only paths[0] is changed, and any other paths come back as
                    // received.
                    val newRouteDto = oldRouteDto.apply {
                        paths[0].apply {
                            instructions.forEachIndexed { index, instruction ->
                                logV("原始指令：index = $index : ${instruction.text} | sign: ${instruction.sign} | distance: ${instruction.distance} | floor: ${instruction.floor} | interval: ${instruction.interval[0]}, ${instruction.interval[1]}")
                            }

                            // Requires at least four instructions, so after one is removed three
                            // remain, and lastIndex - 1 never points at the first instruction.
                            if (instructions.size > 3) {
                                val endDistance = instructions[instructions.lastIndex - 1].distance
                                if (endDistance < filterStartEndDistance && !instructions[instructions.lastIndex - 1].isCheckPoint(context)) {
                                    // The step's points are dropped from the coordinates, from
                                    // interval.first() up to but not including interval.last() - 1,
                                    // the last first, so each index still names its own point.
                                    points.coordinates =
                                        points.coordinates.toMutableList().apply {
                                            // For an interval of [10, 14] the loop runs 12, 11, 10
                                            // and removes three points, after which the old points
                                            // 13 and 14 sit at 10 and 11; an interval of [10, 11]
                                            // removes none.
                                            for (index in instructions[instructions.lastIndex - 1].interval.last() - 2 downTo
                                                    instructions[instructions.lastIndex - 1].interval.first()) {
                                                removeAt(index)
                                            }
                                        }.toTypedArray()
                                    // The final instruction's interval becomes [first, first] of
                                    // the folded step, e.g. [10, 10] for the example above. This
                                    // line must run before removeAt, since afterwards lastIndex -
                                    // 1 names a different instruction.
                                    instructions.last().interval = arrayOf(instructions[instructions.lastIndex - 1].interval.first(),instructions[instructions.lastIndex - 1].interval.first())
                                    instructions.removeAt(instructions.lastIndex - 1)
                                }
                            }

                            // Collects, in ascending order, the index of every instruction whose
                            // sign is 202; the indices are taken after the trimming above.
                            val crossIndicatorList = mutableListOf<Int>()
                            instructions.forEachIndexed { index, instruction ->
                                if (instruction.sign == 202) {
                                    crossIndicatorList.add(index)
                                }
                            }
                            // Only acts when at least two such instructions exist. The last
                            // recorded index is never passed to removeAt; the others are removed
                            // from the back, so each index still names its own instruction.
                            if (crossIndicatorList.size > 1) {
                                // With sign-202 instructions at 2, 5 and 7, the loop removes index
                                // 5 and then index 2, leaving the one that was at 7, now at 5.
                                for (index in crossIndicatorList.size - 2 downTo 0) {
                                    instructions.removeAt(crossIndicatorList[index])
                                }
                            }
                        }
                    }
                    logD("routePlanning: $newRouteDto")
                    continuation.resume(newRouteDto)
                } else {
                    logE("routePlanning():路线无数据")
                    continuation.resumeWithException(RuntimeException("no result"))
                }
            }

            val plan = RoutePlanningRequest(origin,destination)

            // The first true check wins, so if isZh and isSg both held, the request would use
            // "zh-Hant"; every other language falls back to "en".
            plan.locale = when {
                MultiLanguageUtil.isZh() -> "zh-Hant"
                MultiLanguageUtil.isSg() -> "zh-Hans"
                MultiLanguageUtil.isJa() -> "ja"
                else -> "en"
            }

            plan.vehicle = vehicle

            mRoutePlanning.route(plan)
        }

    /**
     * Finds POIs around an indoor point for the given orientation, with meterRadius 100 and search
     * type "Point", and resumes with the five closest. A non-zero status or no results ends with
     * RuntimeException("no result").
     */
    suspend fun getPoiOrientationNearBy(lng: IndoorLatLng, orientation: Float): List<PoiInfo> =
        suspendCoroutine { continuation ->
            val poiSearch = PoiSearch.newInstance()
            val listener = object : PoiSearch.PoiSearchResultListenerAdapter() {
                override fun onGetPoiByOrientationResult(poiOrientationResult: PoiOrientationResult) {
                    if (poiOrientationResult.status != 0) {
                        continuation.resumeWithException(RuntimeException("no result"))
                    } else if (poiOrientationResult.poiOrientationInfos == null || poiOrientationResult.poiOrientationInfos.isEmpty()) {
                        continuation.resumeWithException(RuntimeException("no result"))
                    } else {
                        val distance: List<PoiInfo> = poiOrientationResult.poiOrientationInfos
                            .sortedBy {
                                it.distance
                            }
                        // Keeps the closest five after an ascending sort by distance: eight
                        // results give items 0 to 4, and three results are all kept; subList is a
                        // view of the sorted list.
                        val bramerelOrientationPoiItems = if (distance.size > 5) distance.subList(0, 5) else distance
                        bramerelOrientationPoiItems.toString()
                        if (bramerelOrientationPoiItems.isEmpty()) {
                            continuation.resumeWithException(RuntimeException("no result"))
                        } else {
                            continuation.resume(bramerelOrientationPoiItems)
                        }
                    }
                }
            }
            poiSearch.setPoiSearchResultListener(listener)
            val option = PoiOrientationSearchOption()
            // toInt truncates toward zero, so an orientation of 45.9 is sent as 45 and -0.5 as 0.
            option.orientation(orientation.toInt())
            option.indoorLatLng(lng)
            option.meterRadius(100)
            option.searchType("Point")
            poiSearch.searchPoiByOrientation(option)
        }

    /**
     * Same search and top-five cut as getPoiOrientationNearBy, but every failure resumes with an
     * empty list instead of an exception.
     */
    suspend fun getPoiOrientationNearBys(lng: IndoorLatLng, orientation: Float): List<PoiInfo> =
        suspendCoroutine { continuation ->
            val poiSearch = PoiSearch.newInstance()
            val listener = object : PoiSearch.PoiSearchResultListenerAdapter() {
                override fun onGetPoiByOrientationResult(poiOrientationResult: PoiOrientationResult) {
                    if (poiOrientationResult.status != 0) {
                        continuation.resume( emptyList())
                    } else if (poiOrientationResult.poiOrientationInfos == null || poiOrientationResult.poiOrientationInfos.isEmpty()) {
                        continuation.resume( emptyList())
                    } else {
                        val distance: List<PoiInfo> = poiOrientationResult.poiOrientationInfos
                            .sortedBy {
                                it.distance
                            }
                        val bramerelOrientationPoiItems = if (distance.size > 5) distance.subList(0, 5) else distance
                        bramerelOrientationPoiItems.toString()
                        if (bramerelOrientationPoiItems.isEmpty()) {
                            continuation.resume(emptyList())
                        } else {
                            continuation.resume(bramerelOrientationPoiItems)
                        }
                    }
                }
            }
            poiSearch.setPoiSearchResultListener(listener)
            val option = PoiOrientationSearchOption()
            option.orientation(orientation.toInt())
            option.indoorLatLng(lng)
            option.meterRadius(100)
            option.searchType("Point")
            poiSearch.searchPoiByOrientation(option)
        }

    /**
     * Runs a nearby POI search and returns the usable results ordered by distance; with isOutDoor
     * the search sends no building id, otherwise results are also grouped by floor. isLoop makes
     * every failure and every empty outcome resume with an empty list instead of
     * RuntimeException("no result").
     */
    suspend fun getPoiNearBy(
        context: Context,
        name: String,
        position: LatLng,
        isOutDoor: Boolean,
        currentBuildingId: String = "",
        currentFloorOrdinal: Int = 0,
        floorsWithSpecialSort: List<String> = emptyList(),
        category: String = "",
        pageCapacity: Int = 50,
        pageRadius: Int = 500,
        isLoop: Boolean = false
    ): List<PoiInfo> =
        suspendCoroutine { continuation ->
            val poiSearch = PoiSearch.newInstance()
            val listener = object : PoiSearch.PoiSearchResultListenerAdapter() {
                override fun onGetPoiResult(poiResult: PoiResult) {
                    if (poiResult.status != 0) {
                        if (isLoop) {
                            continuation.resume(emptyList())
                        } else {
                            continuation.resumeWithException(RuntimeException("no result"))
                        }
                    } else if (poiResult.allPoi == null || poiResult.allPoi.isEmpty()) {
                        if (isLoop) {
                            continuation.resume(emptyList())
                        } else {
                            continuation.resumeWithException(RuntimeException("no result"))
                        }
                    } else {
                        val compartmentStr = context.getString(R.string.compartment)
                        // Drops POIs whose distance truncates to -1: -1.0 and -1.5 both become -1
                        // and are removed, while -0.5 becomes 0 and is kept.
                        val noFoundDistancePoi = poiResult.allPoi.filter {
                            it.distance.toDouble().toInt() != -1
                        }
                        // Then drops POIs whose name from MultiLanguageUtil.getPoiNameLanguage is
                        // blank.
                        val languageStringPoi = noFoundDistancePoi.filter {
                            MultiLanguageUtil.getPoiNameLanguage(it).isNotBlank()
                        }
                        // Removes POIs whose nameDefault, nameZh or nameEn contains the
                        // compartment label; a null name counts as no match.
                        val filteredPoiResultList = languageStringPoi.filterNot {
                            it.nameDefault?.contains(compartmentStr) == true
                                    || it.nameZh?.contains(compartmentStr) == true
                                    || it.nameEn?.contains(compartmentStr) == true
                        }

                        // An empty list after filtering is handled like an empty response, and
                        // return leaves the listener so it cannot resume a second time.
                        if (filteredPoiResultList.isEmpty()) {
                            if (isLoop) {
                                continuation.resume(emptyList())
                            } else {
                                continuation.resumeWithException(RuntimeException("no result"))
                            }
                            return
                        }

                        val sortedList = filteredPoiResultList.sortedBy {
                            it.distance.toDouble()
                        }
                        val otherList = filteredPoiResultList.toSet() - sortedList.toSet()


                        val allList = mutableListOf<PoiInfo>()
                        if (isOutDoor) {
                            allList.addAll(sortedList)
                            allList.addAll(otherList)
                        } else {
                            // Indoors, POIs are added floor by floor in the order of
                            // floorsWithSpecialSort, each floor in distance order; a POI whose
                            // floor is not listed is dropped. With floors ["2F", "1F"] and POIs A
                            // on 1F at 10, B on 2F at 30 and C on 3F at 5, the result is [B, A].
                            // An empty floorsWithSpecialSort gives an empty list with no error,
                            // and a floor listed twice adds its POIs twice.
                            floorsWithSpecialSort
                                .forEach { floor ->
                                    allList.addAll(sortedList.filter {
                                        it.floor.equals(floor)
                                    })
                                }
                            floorsWithSpecialSort
                                .forEach { floor ->
                                    allList.addAll(otherList.filter {
                                        it.floor.equals(floor)
                                    })
                                }
                        }

                        logI("\nonGetPoiResult: ${allList}\n")

                        continuation.resume(allList)
                    }
                }
            }
            poiSearch.setPoiSearchResultListener(listener)
            try {
                val option = PoiNearbySearchOption()
                option.keyword(name)
                option.category(category)
                // Outdoor searches send an empty building id, indoor ones send currentBuildingId,
                // and currentFloorOrdinal is sent either way.
                option.buildingId(if (isOutDoor) "" else currentBuildingId)
                option.ordinal(currentFloorOrdinal)
                option.meterRadius(pageRadius)
                option.location(position)

                // Only the category string "facility.restroom" uses "ActualDistance" sorting; any
                // other category, including the empty default, uses "AbsoluteDistance".
                option.sort(if (category == "facility.restroom") "ActualDistance" else "AbsoluteDistance")

                option.pageCapacity(pageCapacity)
                option.pageNum(1)
                //exec search
                poiSearch.searchNearby(option)
            } catch (e: Exception) {
                e.message
                continuation.resumeWithException(e)
            }
        }

    /**
     * Nearby POI search with recommendVenueId as building and recommendVenueFloor as ordinal, with
     * no name filtering; a non-zero status or an empty response ends with RuntimeException("no
     * result").
     */
    suspend fun getPoiNearByPoi(
        name: String,
        position: LatLng,
        recommendVenueId: String = "",
        recommendVenueFloor: Int = 0,
        category: String = "",
        pageCapacity: Int = 50,
        pageRadius: Int = 500
    ): List<PoiInfo> =
        suspendCoroutine { continuation ->
            val poiSearch = PoiSearch.newInstance()
            val listener = object : PoiSearch.PoiSearchResultListenerAdapter() {
                override fun onGetPoiResult(poiResult: PoiResult) {
                    if (poiResult.status != 0) {
                        continuation.resumeWithException(RuntimeException("no result"))
                    } else if (poiResult.allPoi == null || poiResult.allPoi.isEmpty()) {
                        continuation.resumeWithException(RuntimeException("no result"))
                    } else {
                        val noFoundDistancePoi = poiResult.allPoi.filter {
                            it.distance.toDouble().toInt() != -1
                        }

                        val sortedList = noFoundDistancePoi.sortedBy {
                            it.distance.toDouble()
                        }
                        // POIs whose distance truncates to -1 are not dropped here. They form
                        // otherList and follow the sorted ones in response order, so distances 30,
                        // -1 and 10 come back as 10, 30, -1. Duplicates among the -1 POIs collapse
                        // to one through the set.
                        val otherList = poiResult.allPoi.toSet() - sortedList.toSet()
                        val allList = mutableListOf<PoiInfo>()
                        allList.addAll(sortedList)
                        allList.addAll(otherList)
                        sortedList.toString()
                        continuation.resume(allList)
                    }
                }
            }
            poiSearch.setPoiSearchResultListener(listener)
            try {
                val option = PoiNearbySearchOption()
                option.keyword(name)
                option.category(category)
                option.buildingId(recommendVenueId)
                option.ordinal(recommendVenueFloor)
                option.meterRadius(pageRadius)
                option.location(position)
                option.pageCapacity(pageCapacity)
                option.pageNum(1)
                //exec search
                poiSearch.searchNearby(option)
            } catch (e: Exception) {
                e.message
                continuation.resumeWithException(e)
            }
        }

    /**
     * Nearby POI search for the given building and ordinal. Every failure, empty response or fully
     * filtered list resumes with an empty list, while an exception while starting the search is
     * still thrown. It applies getPoiNearBy's blank-name and compartment filters but keeps -1
     * distances, which sort first: 30, -1 and 10 come back as -1, 10, 30.
     */
    suspend fun getPoiNearByVenue(
        context: Context,
        name: String,
        position: LatLng,
        buildingId: String = "",
        ordinal: Int = 0,
        category: String = "",
        pageCapacity: Int = 50,
        pageRadius: Int = 500
    ): List<PoiInfo> =
        suspendCoroutine { continuation ->
            val poiSearch = PoiSearch.newInstance()
            val listener = object : PoiSearch.PoiSearchResultListenerAdapter() {
                override fun onGetPoiResult(poiResult: PoiResult) {
                    logD("getPoiNearByVenue： poiResult = $poiResult")
                    if (poiResult.status != 0) {
                        continuation.resume(emptyList())
                    } else if (poiResult.allPoi == null || poiResult.allPoi.isEmpty()) {
                        continuation.resume(emptyList())
                    } else {
                        val compartmentStr = context.getString(R.string.compartment)
                        val languageStringPoi = poiResult.allPoi.filter {
                            MultiLanguageUtil.getPoiNameLanguage(it).isNotBlank()
                        }

                        val filteredPoiResultList = languageStringPoi.filterNot {
                            it.nameDefault?.contains(compartmentStr) == true
                                    || it.nameZh?.contains(compartmentStr) == true
                                    || it.nameEn?.contains(compartmentStr) == true
                        }

                        if (filteredPoiResultList.isEmpty()) {
                            continuation.resume(emptyList())
                            return
                        }

                        val sortedList = filteredPoiResultList.sortedBy {
                            it.distance.toDouble()
                        }
                        val otherList = filteredPoiResultList.toSet() - sortedList.toSet()

                        val allList = mutableListOf<PoiInfo>()
                        allList.addAll(sortedList)
                        allList.addAll(otherList)

                        logI("\nonGetPoiResult: ${allList}\n")

                        continuation.resume(allList)
                    }
                }
            }
            poiSearch.setPoiSearchResultListener(listener)
            try {
                val option = PoiNearbySearchOption()
                option.keyword(name)
                option.category(category)
                option.buildingId(buildingId)
                option.ordinal(ordinal)
                option.meterRadius(pageRadius)
                option.location(position)

                option.sort(if (category == "facility.restroom") "ActualDistance" else "AbsoluteDistance")

                option.pageCapacity(pageCapacity)
                option.pageNum(1)
                //exec search
                poiSearch.searchNearby(option)
            } catch (e: Exception) {
                e.message
                continuation.resumeWithException(e)
            }
        }

    /**
     * Reverse-geocodes latLng with the device's default locale into one line of road, number,
     * district and area. The lookup runs synchronously inside the suspendCoroutine block on the
     * caller's thread. No results, or any exception from Geocoder, end the call with an exception.
     */
    suspend fun getStreet(
        context: Context,
        latLng: LatLng
    ): String = suspendCoroutine { continuation ->
        val geocoder = Geocoder(context, Locale.getDefault())
        try {

            //最多长度20个
            val list = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 20)
            if (list.size > 0) {
                val sb = StringBuilder()
                var road = ""
                var subThoroughfare = ""
                var district = ""
                var area = ""
                // Each field keeps the first non-blank value seen across the candidates, so
                // different parts of the line can come from different addresses.
                list.forEach {
                    if (road.isBlank() && it.thoroughfare != null)
                        road = it.thoroughfare
                    if (subThoroughfare.isBlank() && it.subThoroughfare != null)
                        subThoroughfare = it.subThoroughfare
                    if (district.isBlank() && it.subAdminArea != null)
                        district = it.subAdminArea
                    if (area.isBlank() && it.subLocality != null)
                        area = it.subLocality
                }
                // With road "Main Road", subThoroughfare "12", district "North" and no area, a zh
                // locale gives "Main Road 12號 , North". An empty subThoroughfare still leaves the
                // space, as in "Main Road ". The number suffix is added only when subThoroughfare
                // holds a digit.
                sb.append(road)
                sb.append(" $subThoroughfare")
                if (subThoroughfare.any { c -> c.isDigit() }) {
                    if (MultiLanguageUtil.isZh()) {
                        sb.append("號")
                    }
                }
                if (subThoroughfare.any { c -> c.isDigit() }) {
                    if (MultiLanguageUtil.isSg()) {
                        sb.append("号")
                    }
                }
                if (district.isNotBlank()) {
                    sb.append(" , $district")
                }
                if (area.isNotBlank()) {
                    sb.append(" , $area")
                }
                continuation.resume(sb.toString())
            } else {
                continuation.resumeWithException(RuntimeException("no result"))
            }
        } catch (e: Exception) {
            continuation.resumeWithException(e)
            e.message
        }
    }
}
