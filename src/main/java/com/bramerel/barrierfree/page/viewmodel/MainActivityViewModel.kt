/*
 * Runs the main screen's indoor and outdoor navigation: it turns positioning updates into Compose
 * state, searches POIs, plans and merges routes, rewrites route instructions into spoken text and
 * follows route changes while navigating. Fixes flow from positioningProvider into
 * bramerelPositioningListener. The listener updates the current location, looks up building and
 * venue details through the search callbacks this class implements, and feeds fixes back to the
 * provider during navigation. The routePlanning overloads publish a UiState in
 * routeResponseDtoState. startNavi then builds instructions with handlerInstruction and registers
 * path-change and drift listeners that update mainActivityState until stopNavi resets it.
 * mainActivityState is the shared state that all of these callbacks read and write.
 */
package com.bramerel.barrierfree.page.viewmodel

import android.content.Context
import android.speech.tts.UtteranceProgressListener
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.turf.TurfMeasurement
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.data.MainActivityRepository
import com.bramerel.barrierfree.page.data.UiState
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.navigation.BramerelNavigationPositioningProvider
import com.bramerel.barrierfree.page.navigation.isOutDoor
import com.bramerel.barrierfree.page.state.MainActivityState
import com.bramerel.barrierfree.page.ui.screen.getTargetPoint
import com.bramerel.barrierfree.page.utils.ConvertUtil
import com.bramerel.barrierfree.page.utils.SimpleIndoorLocationProviderListener
import com.bramerel.barrierfree.page.utils.StringUtil
import com.bramerel.barrierfree.page.utils.TextToSpeechUtil
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.barrierfree.page.utils.copy
import com.bramerel.barrierfree.page.utils.getBuildingName
import com.bramerel.barrierfree.page.utils.isCheckPoint
import com.bramerel.barrierfree.page.utils.isEscalator
import com.bramerel.barrierfree.page.utils.isTurn
import com.bramerel.barrierfree.page.utils.isZebraCrossing
import com.bramerel.barrierfree.page.utils.prefixThen
import com.bramerel.barrierfree.page.utils.suffixInstruction
import com.bramerel.barrierfree.page.utils.suffixMeter
import com.bramerel.barrierfree.page.utils.logD
import com.bramerel.barrierfree.page.utils.logE
import com.bramerel.barrierfree.page.utils.logI
import com.bramerel.barrierfree.page.utils.logV
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.BuildingSearch
import com.bramerel.map.mapxusmap.api.services.VenueSearch
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng
import com.bramerel.map.mapxusmap.api.services.model.building.BuildingDetailResult
import com.bramerel.map.mapxusmap.api.services.model.building.BuildingResult
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.api.services.model.planning.LineString
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningPoint
import com.bramerel.map.mapxusmap.api.services.model.planning.RouteResponseDto
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryInfo
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueResult
import com.bramerel.map.mapxusmap.overlay.navi.RouteAdsorber
import com.bramerel.map.mapxusmap.overlay.navi.RouteShortener
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import com.bramerel.map.mapxusmap.positioning.IndoorLocationProviderListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs
import kotlin.math.roundToInt

private const val TAG = "MainActivityViewModel"

/**
 * Searches outdoor POIs around the view model's current fix on the IO dispatcher, converts them to
 * PoiItems sorted by ascending distance and returns at most the first 50. Without a fix the search
 * centre falls back to latitude and longitude 0.0. Any exception from the search or the conversion
 * is swallowed and gives an empty list.
 */
internal suspend fun doOutDoorSearching(
    viewModel: MainActivityViewModel,
    context: Context,
    keyword: String
): MutableList<PoiItem> {
    val allOutdoorPoi = mutableListOf<PoiItem>()

    try {
        val outdoorPoi = withContext(Dispatchers.IO) {
            val lat =
                viewModel.currentIndoorLocation?.latitude ?: 0.0
            val lng =
                viewModel.currentIndoorLocation?.longitude ?: 0.0
            viewModel.repository
                .searchOutDoorPoi(context, keyword, LatLng(lat, lng))
        }
        if (outdoorPoi.isNotEmpty()) {
            outdoorPoi.toString()
            ConvertUtil.convertToPoiItems(
                outdoorPoi
            ).sortedBy { it.distance }.apply {
                allOutdoorPoi.addAll(this)
            }
        }
    } catch (e: Exception) {
        e.message
    }
    // at most 50 results are returned
    val size = if (allOutdoorPoi.size > 50)
          50 else  allOutdoorPoi.size
    // subList returns a view backed by allOutdoorPoi, not a copy. For 73 results it is the 50
    // nearest, since the list was sorted above; for 12 results it is all of them.
    return allOutdoorPoi.subList(0, size)
}


/**
 * Clears [MainActivityState.isSpeakRecalibratedSuccessed] after 2 seconds.
 */
internal suspend fun MainActivityViewModel.clearSpeakRecalibratedSuccessed() {
    delay(2000L)
    // The value becomes null rather than false, so later fixes do not switch it back to true. Only
    // setting it to false again arms the next announcement.
    mainActivityState.isSpeakRecalibratedSuccessed.value = null
}

/**
 * Passes a fix to the provider's navigation calculation; a null fix returns early without calling
 * it. The positioning listener calls this only while navigation instructions exist and no arrival,
 * failure or static-list state is showing.
 */
internal fun MainActivityViewModel.calculateIndoorLocation(indoorLocation: IndoorLocation?) {
    logE("positioningProvider.doCalculate(indoorLocation)")
    positioningProvider.doCalculate(indoorLocation ?: return)
}

/**
 * Implements both search-result listeners itself, so getBuildingDetails, getVenueDetail and
 * getBuildingDetail all deliver their answers to onGetBuildingDetailResult and onGetVenueResult in
 * this class.
 */
class MainActivityViewModel(val repository: MainActivityRepository = MainActivityRepository()) :
    ViewModel(),
    BuildingSearch.BuildingSearchResultListener,
    VenueSearch.VenueSearchResultListener {

    /**
     * One provider serves both positioning and navigation. startPosition attaches the listener,
     * startNavi hands it the path, and calculateIndoorLocation feeds it fixes.
     */
    val positioningProvider = BramerelNavigationPositioningProvider()
    /**
     * Instruction count of the last list given to handlerInstruction. A path change with a
     * different count is treated as a new step, and long-distance mode stays on only while the
     * count is unchanged.
     */
    private var naviInstructionsSize = 0
    /**
     * Counts consecutive outdoor fixes; any indoor fix resets it to zero.
     */
    private var maxInaccuracyCount = 0
    /**
     * Set by startNavi. Path changes are ignored while it is less than 10 seconds old, and the
     * first change after that clears it to null.
     */
    var startNavTimeMillis: Long? by mutableStateOf(null)
    /**
     * Non-null while the ticket-gate hold (sign 202) is active; path changes within 5 seconds of
     * it are dropped.
     */
    var passTicketGateTimeMillis: Long? by mutableStateOf(null)
    /**
     * The path currently being followed. Each accepted path change replaces it, and stopNavi
     * clears it.
     */
    var currentPath: PathDto? = null
    var currentLifecycleEvent: Lifecycle.Event? by mutableStateOf(null)
    var currentNavDestination: String by mutableStateOf("")
    var currentIndoorLocation: IndoorLocation? by mutableStateOf(null)
    var currentIndoorBuildingInfo: IndoorBuildingInfo? by mutableStateOf(null)
    /**
     * Latest compass heading; it is not updated while the navigation-failure view is shown.
     * getPoiOrientationNearBy sends it as the facing direction.
     */
    var currentAngle: Float = 0f
    /**
     * Each routePlanning overload first sets UiState(null, true, false). It then sets the response
     * with both flags false, or UiState(null, false, true) when every attempt fails.
     */
    val routeResponseDtoState = MutableLiveData<UiState<RouteResponseDto>>()
    /**
     * Distance of the instruction that switched long-distance mode on; non-null only while that
     * mode is active.
     */
    var longDistanceInstruction: Double? by mutableStateOf(null)
    /**
     * POI categories for the current building or venue. Every outdoor fix clears the list, and the
     * two getPoiCategory methods fill it.
     */
    val categoryButtonList: SnapshotStateList<PoiCategoryInfo> = mutableStateListOf()

    /**
     * Turns the search into a suspend call: the work is launched on viewModelScope with the IO
     * dispatcher, and this coroutine waits until that job resumes it.
     */
    suspend fun doOutDoorSearching(context: Context, keyword: String = ""): List<PoiItem> =
        suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                // The outdoor POIs around the current fix, nearest first and at most 50; a failed
                // search gives none. The continuation is resumed exactly once, on Main.
                val poiItems = arrayListOf<PoiItem>()
                try {
                    logD("searchOutDoor: $keyword 开始请求")
                    // The top-level doOutDoorSearching already catches its own exceptions; this
                    // catch covers anything thrown around that call.
                    poiItems.addAll(doOutDoorSearching(this@MainActivityViewModel, context, keyword))
                    logD("searchOutDoor: $keyword 请求完成 ${poiItems.size}")
                } catch (e: Exception) {
                    logE("searchOutDoor with exception ${e.message}")
                }
                withContext(Dispatchers.Main) {
                    continuation.resume(poiItems)
                }
            }
        }

    /**
     * Null until the first fix. The listener compares it with each new fix to detect a move from
     * outdoor to indoor before overwriting it.
     */
    var isOutDoor: Boolean? by mutableStateOf(null)
    /**
     * While true, walking into the building of the last current instruction counts as arrival. The
     * listener and stopNavi set it back to false.
     */
    var isNavNearbyLandmarks: Boolean by mutableStateOf(false)

    /**
     * Filled only when a building-detail answer holds more than one building, as the
     * multi-building route lookups request.
     */
    var instructionBuildingDetails: SnapshotStateList<IndoorBuildingInfo> = mutableStateListOf()

    /**
     * Requests several buildings in one search. The answer arrives asynchronously in
     * onGetBuildingDetailResult, which stores multi-building results in
     * instructionBuildingDetails.
     */
    fun getBuildingDetails(buildingIds: List<String>) {
        val buildingSearch = BuildingSearch.newInstance()
        buildingSearch.setBuildingSearchResultListener(this)
        buildingSearch.searchBuildingDetail(DetailSearchOption().ids(buildingIds))
    }

    /**
     * Looks up venues by id; onGetVenueResult keeps only the first venue returned.
     */
    fun getVenueDetail(venueIds: List<String>) {
        val venueSearch = VenueSearch.newInstance()
        venueSearch.setVenueSearchResultListener(this)
        venueSearch.searchVenueDetail(DetailSearchOption().ids(venueIds))
    }

    /**
     * Receives every fix and compass reading from positioningProvider once startPosition has
     * registered it.
     */
    private val bramerelPositioningListener: IndoorLocationProviderListener = object : SimpleIndoorLocationProviderListener() {
        override fun onIndoorLocationChange(location: IndoorLocation?) {
            location?.let {
                // Only a move from outdoor to indoor hides the static list. isOutDoor still holds
                // the previous fix here because it is overwritten right after this block.
                if(isOutDoor == true && !it.isOutDoor()){
                    mainActivityState.isShowStaticList.value = false
                    logV("如果从室外进入室内--恢复导航:mainActivityState.isShowStaticList.value = false")
                    if(isNavNearbyLandmarks){
                        //是否刚进里面
                        val buildingId = mainActivityState.currentInstructions.value?.last()?.buildingId
                        // For example, if the route's last instruction is in building B and the
                        // fix is now inside B, arrival is flagged; entering any other building
                        // only restores the navigation view.
                        if (buildingId != null && buildingId == it.building) {
                            //显示到达到达，终止导航
                            mainActivityState.haveArrived.value = true
                            // 结束导航
                            isNavNearbyLandmarks = false
                        }
                    }
                }
                isOutDoor = it.isOutDoor()
                mainActivityState.indoorLocation.value = it
                currentIndoorLocation = it
                // Outdoors there is no building, so building info and categories are cleared.
                // Indoors, getBuildingDetail fetches details unless that building is already
                // loaded.
                if (it.isOutDoor()) {
                    mainActivityState.indoorBuildingInfo.value = null
                    currentIndoorBuildingInfo = null
                    categoryButtonList.clear()
                    maxInaccuracyCount++
                } else {
                    getBuildingDetail(it.building)
                    maxInaccuracyCount = 0
                }
                mainActivityState.isLowAccuracy.value = false
                // False means a recalibration announcement is pending. It becomes true once here,
                // and clearSpeakRecalibratedSuccessed sets it to null two seconds later.
                if (mainActivityState.isSpeakRecalibratedSuccessed.value == false) {
                    mainActivityState.isSpeakRecalibratedSuccessed.value = true
                    viewModelScope.launch {
                        clearSpeakRecalibratedSuccessed()
                    }
                }
                mainActivityState.isShowNavFails.value = false
                // isShowNavFails and isLowAccuracy were just set to false, so in practice this
                // depends on instructions existing, no arrival and no static list.
                if (mainActivityState.naviInstructions.value != null &&
                    !mainActivityState.haveArrived.value &&
                    !mainActivityState.isShowNavFails.value &&
                    !mainActivityState.isShowStaticList.value &&
                    !mainActivityState.isLowAccuracy.value
                ) {
                    // Launched on the Main dispatcher, so the provider's calculation runs on the
                    // main thread.
                    viewModelScope.launch(Dispatchers.Main) {
                        calculateIndoorLocation(it)
                    }
                }
            }
        }

        override fun onCompassChanged(value: Float, compassAccuracy: Int) {
            // While the navigation-failure view is shown, heading updates are ignored and
            // currentAngle keeps its last value.
            if (!mainActivityState.isShowNavFails.value) {
                currentAngle = value
                mainActivityState.currentAngle.value = value
            }
        }
    }

    fun startPosition() {
        // Registration happens only while the provider is not running, which avoids adding the
        // listener twice. The provider clears that on stopPosition and on an error, so a later
        // call starts positioning again.
        if (!positioningProvider.isStarted()) {
            positioningProvider.addListener(bramerelPositioningListener)
            positioningProvider.start()
        }
    }

    /**
     * Detaches the listener so no further fixes reach this view model. Navigation state from
     * startNavi stays as it is; stopNavi resets that separately.
     */
    fun stopPosition() {
        positioningProvider.stopCustom()
        positioningProvider.removeListener(bramerelPositioningListener)
    }

    /**
     * Looks up the street for the current fix. With no fix, the !! throws inside the try, so the
     * result is an empty string, as it is for any repository failure.
     */
    suspend fun getStreet(context: Context): String {
        return try {
            repository.getStreet(context, LatLng(currentIndoorLocation?.latitude!!, currentIndoorLocation?.longitude!!))
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Turns long-distance mode on for an instruction longer than 10.0, unless the mode is already
     * on or the sign is 100, -100 or 301. For example, a 25.0 instruction with sign 0 sets
     * longDistanceInstruction to 25.0, and a later call with 40.0 leaves it at 25.0.
     */
    fun isOpenLongDistanceInstructionMode(instructionDto: InstructionDto) {
        if (instructionDto.distance > 10.0) {
            if (longDistanceInstruction == null) {
                if (instructionDto.sign != 100 && instructionDto.sign != -100 && instructionDto.sign != 301) {
                    longDistanceInstruction = instructionDto.distance
                    logD("开启长距离判断模式longDistanceInstruction = $longDistanceInstruction")
                }
            }
        }
    }

    var targetLatLng: LatLng? by mutableStateOf(null)

    var isReRouting: Boolean by mutableStateOf(false)

    /**
     * Plans one leg and returns its first path. Any vehicle other than wheelchair, including the
     * default foot, is sent as escalator first and retried as foot if that throws; wheelchair gets
     * no retry. When every attempt fails, an empty PathDto is returned instead of an exception.
     */
    suspend fun getRoutePlanning(
        context: Context,
        startPoint: RoutePlanningPoint,
        endPoint: RoutePlanningPoint,
        vehicle: String = "foot"
    ): PathDto {
        val path = PathDto()
        return try {
            repository.routePlanning(
                context,
                startPoint,
                endPoint,
                if (vehicle == "wheelchair") vehicle else "escalator"
            ).paths[0]
        } catch (e: Exception) {
            logE("routePlanning: 出错 ${e.message}")
            if (vehicle == "wheelchair") {
                path
            } else {
                try {
                    repository.routePlanning(context, startPoint, endPoint, "foot").paths[0]
                } catch (e: Exception) {
                    path
                }
            }
        }
    }

    /**
     * Plans a route between two points, publishes it in routeResponseDtoState and returns it.
     * Vehicle handling matches getRoutePlanning: anything but wheelchair is tried as escalator,
     * then as foot. Only the first attempt's success path requests building details, and the foot
     * retry skips that lookup.
     */
    suspend fun routePlanning(
        context: Context,
        startPoint: RoutePlanningPoint,
        endPoint: RoutePlanningPoint,
        vehicle: String = "foot"
    ): UiState<RouteResponseDto>? {
        // The loading state is published before the request, so observers see it while the request
        // runs.
        routeResponseDtoState.value = UiState(null, true, false)
        try {
            logD("routePlanning: 开始请求")
            routeResponseDtoState.value = UiState(
                repository.routePlanning(
                    context,
                    startPoint,
                    endPoint,
                    if (vehicle == "wheelchair") vehicle else "escalator"
                ),
                false,
                false
            )
            logD("routePlanning: 请求完成 ${routeResponseDtoState.value?.data?.paths?.first()?.instructions?.first()?.text}")
            val instructions = routeResponseDtoState.value?.data?.paths?.get(0)?.instructions
            val fromId = instructions?.first()?.buildingId ?: ""
            val toId = instructions?.last()?.buildingId ?: ""
            // Building ids are collected in route order without duplicates, and a missing id is
            // stored as an empty string. For instructions in A, A, B, A the list is [A, B].
            if (fromId != toId && instructions != null) {
                val buildingIds = arrayListOf<String>()
                instructions.forEach {
                    val buildingId = it.buildingId ?: ""
                    if (!buildingIds.contains(buildingId)) buildingIds.add(buildingId)
                }
                logE("buildingIds = $buildingIds")
                getBuildingDetails(buildingIds)
            }
            return routeResponseDtoState.value
        } catch (e: Exception) {
            logE("routePlanning: 请求出错 ${e.message}")
            if (vehicle == "wheelchair") {
                routeResponseDtoState.value = UiState(null, false, true)
            } else {
                try {
                    routeResponseDtoState.value = UiState(
                        repository.routePlanning(context, startPoint, endPoint, "foot"),
                        false,
                        false
                    )
                } catch (e: Exception) {
                    routeResponseDtoState.value = UiState(null, false, true)
                }
            }
        }
        return routeResponseDtoState.value
    }

    /**
     * Plans a route through several POIs in order, one leg per POI: from point1 to the first POI,
     * then from each POI to the next. The legs are merged into one PathDto published as a
     * single-path response. Any exception while merging publishes UiState(null, false, true).
     */
    suspend fun routePlanning(
        context: Context,
        point1: RoutePlanningPoint,
        poiItems: List<PoiItem>,
        vehicle: String = "foot"
    ): UiState<RouteResponseDto>? {
        routeResponseDtoState.value = UiState(null, true, false)
        // Each POI becomes a route point carrying its building, floor and coordinates.
        val indoorPointsList = poiItems.map { poi ->
            RoutePlanningPoint().apply {
                buildingId = poi.buildingId
                floor = poi.floor
                lon = poi.latLng.longitude
                lat = poi.latLng.latitude
            }
        }
        val paths = ArrayList<PathDto>()
        try {
            // Legs are planned one after another. Three POIs give three legs: start to POI 0, POI
            // 0 to POI 1, and POI 1 to POI 2.
            indoorPointsList.forEachIndexed { index, _ ->
                if (index == 0) {
                    paths.add(
                        getRoutePlanning(
                            context,
                            point1,
                            indoorPointsList[0],
                            if (vehicle == "wheelchair") vehicle else "escalator"
                        )
                    )
                } else {
                    paths.add(
                        getRoutePlanning(
                            context,
                            indoorPointsList[index - 1],
                            indoorPointsList[index],
                            if (vehicle == "wheelchair") vehicle else "escalator"
                        )
                    )
                }
            }
            // bbox is read as [minLon, minLat, maxLon, maxLat], so each leg gives a south-west
            // corner here and a north-east corner below.
            val minPaths = paths.map { path ->
                LatLng(path.bbox[1], path.bbox[0])
            }
            val maxPaths = paths.map { path ->
                LatLng(path.bbox[3], path.bbox[2])
            }
            val maxBboxLatLngList = ArrayList<LatLng>()
            // Every leg's min corner is paired with every leg's max corner, and the farthest pair
            // is logged. Two legs give 4 distances. If every distance is 0, the list
            // stays empty and the index below throws, which ends in the error state.
            var maxBbox = 0.0
            minPaths.forEach {
                maxPaths.forEach { latLng ->
                    val distance = ConvertUtil.getDistance(it.latitude, it.longitude, latLng.latitude, latLng.longitude)
                    logI(
                        "Box BboxLatLng: " +
                                "${it.latitude}, ${it.longitude}, " +
                                "${latLng.latitude}, ${latLng.longitude} " +
                                "= $distance"
                    )
                    if (distance > maxBbox) {
                        maxBboxLatLngList.clear()
                        maxBboxLatLngList.add(LatLng(it.latitude, it.longitude))
                        maxBboxLatLngList.add(LatLng(latLng.latitude, latLng.longitude))
                        maxBbox = distance
                    }
                }
            }
            logI(
                "Box maxBboxLatLng: " +
                        "${maxBboxLatLngList[0].latitude}, ${maxBboxLatLngList[0].longitude}, " +
                        "${maxBboxLatLngList[1].latitude}, ${maxBboxLatLngList[1].longitude} " +
                        "= $maxBbox"
            )
            val path = PathDto()
            var mergeTime: Long = 0
            // The merged box is the smallest box that holds every leg's box. For example, leg
            // boxes [0,0,2,2] and [1,1,3,3] give [0,0,3,3].
            val bbox: Array<Double> = arrayOf(
                minPaths.minOf { it.longitude },
                minPaths.minOf { it.latitude },
                maxPaths.maxOf { it.longitude },
                maxPaths.maxOf { it.latitude }
            )
            val indoorPoints: MutableList<IndoorLatLng> = ArrayList()
            val instructions: MutableList<InstructionDto> = ArrayList()
            // This is the first leg's own LineString object. Replacing its coordinates below also
            // changes paths[0].points to the merged coordinates.
            val points: LineString = paths[0].points
            points.type = paths[0].points.type
            val mergedCoordinates: MutableList<DoubleArray> = ArrayList()
            var mergeDistance = 0.0
            var mergeWeight: Double = 0.0
            // Distance, weight and time are summed, and coordinates, indoor points and
            // instructions are appended in leg order.
            paths.forEachIndexed { pathIndex: Int, path: PathDto ->
                mergeDistance += path.distance
                mergeWeight += path.weight
                mergeTime += path.time
                path.points.coordinates.forEach { mergedCoordinates.add(it) }
                path.indoorPoints.forEach { indoorPoints.add(it) }
                path.instructions.forEachIndexed { insIndex: Int, instruction: InstructionDto ->
                    if (paths.size > 1) {
                        // With several legs, the last instruction of every leg except the final
                        // one is renamed to the pass string followed by that leg's POI name, which
                        // marks the waypoint.
                        if (pathIndex != paths.lastIndex && insIndex == path.instructions.lastIndex) {
                            instruction.text = context.getString(R.string.pass) + poiItems[pathIndex].poiName
                        }
                        if (pathIndex == 0) {
                            if (insIndex == path.instructions.lastIndex) {
                                // Only the final instruction of the first leg has its interval end
                                // raised by one, so [5, 9] becomes [5, 10].
                                instruction.interval[instruction.interval.lastIndex] = instruction.interval.last() + 1
                            }
                        } else {
                            // The shift is the running total of points in all earlier legs. For
                            // example, if leg 0 has 4 points, an interval [0, 3] in leg 1 becomes
                            // [4, 7].
                            val indoorPointStartIndex = paths.take(pathIndex).sumOf { it.points.coordinates.size }
                            // Instructions are changed in place, so the leg PathDto objects hold
                            // the shifted intervals as well.
                            instruction.interval.forEachIndexed { index: Int, i: Int -> instruction.interval[index] = i + indoorPointStartIndex }
                        }
                    }
                    instructions.add(instruction)
                }
            }
            points.coordinates = mergedCoordinates.toTypedArray()
            path.distance = mergeDistance
            path.weight = mergeWeight
            path.time = mergeTime
            path.bbox = bbox
            path.indoorPoints = indoorPoints
            path.instructions = instructions
            path.points = points
            path.instructions.forEachIndexed { index, instructionDto ->
                logV("合并后的路线：index = $index : ${instructionDto.text} | sign: ${instructionDto.sign} | distance: ${instructionDto.distance} | interval: ${instructionDto.interval[0]}, ${instructionDto.interval[1]}")
            }
            val data = RouteResponseDto()
            data.paths = listOf(path)
            routeResponseDtoState.value = UiState(data, false, false)
            // This is the same building lookup as in the two-point overload. first() throws on an
            // empty merged list, which ends in the error state.
            val fromId = instructions.first().buildingId ?: ""
            val toId = instructions.last().buildingId ?: ""
            if (fromId != toId) {
                val buildingIds = arrayListOf<String>()
                instructions.forEach {
                    val buildingId = it.buildingId ?: ""
                    if (!buildingIds.contains(buildingId)) buildingIds.add(buildingId)
                }
                logE("buildingIds = $buildingIds")
                getBuildingDetails(buildingIds)
            }
        } catch (e: Exception) {
            logE("routePlanning with exception ${e.message}")
            routeResponseDtoState.value = UiState(null, false, true)
        }
        return routeResponseDtoState.value
    }

    /**
     * Plans from the current fix to the given POIs, using the two-point overload for one POI and
     * the multi-leg overload for more. An empty list returns an error UiState without touching
     * routeResponseDtoState. Without a fix, the start point has empty building and floor and
     * coordinates 0.0. The default vehicle here is escalator, which the overloads send unchanged.
     */
    suspend fun routePlanning(
        context: Context,
        poiItems: List<PoiItem>,
        vehicle: String = "escalator"
    ): UiState<RouteResponseDto>? {
        if (poiItems.isEmpty()) {
            logE("routePlanning(poiItems = null)")
            return UiState(null, false, true)
        } else {
            val routePoint = RoutePlanningPoint()
            routePoint.buildingId = currentIndoorLocation?.building ?: ""
            routePoint.floor = currentIndoorLocation?.floor ?: ""
            routePoint.lon = currentIndoorLocation?.longitude ?: 0.0
            routePoint.lat = currentIndoorLocation?.latitude ?: 0.0
            return if (poiItems.size == 1) {
                val poiItem = poiItems.first()
                logD("routePlanning单(poiItem = $poiItem)")
                val indoorPoint = RoutePlanningPoint()
                indoorPoint.buildingId = poiItem.buildingId
                indoorPoint.floor = poiItem.floor
                indoorPoint.lon = poiItem.latLng.longitude
                indoorPoint.lat = poiItem.latLng.latitude
                routePlanning(context, routePoint, indoorPoint, vehicle)
            } else {
                logD("routePlanning多(poiItem = $poiItems)")
                routePlanning(context, routePoint, poiItems, vehicle)
            }
        }
    }

    /**
     * Index in the navigated path's indoorPoints of the last accepted target point; startNavi
     * resets it to 0.
     */
    var currentTargetPointIndex = 0
    /**
     * Time the target index was last accepted. A match at a different index within 1000 ms of this
     * time drops the path change.
     */
    var lastPathChangeTimeMillis: Long = 0

    /**
     * Starts navigation on pathDto: it resets per-route state, builds spoken instructions, hands
     * the path to positioningProvider and registers the path-change and drift listeners. Each path
     * change passes a fixed chain of gates before it can update arrival, long-distance flags and
     * instructions: the 10-second start delay, the 1-second target debounce, the 5-second
     * ticket-gate hold and the same-floor check. An early return drops that change entirely.
     */
    fun startNavi(context: Context, pathDto: PathDto, mapboxMap: MapboxMap) {
        isHaveShowFirstInstruction = false
        currentTargetPointIndex = 0
        startNavTimeMillis = System.currentTimeMillis()
        mainActivityState.haveExceededRoute.value = false
        mainActivityState.currentInstructions.value = pathDto.instructions

        // handlerInstruction reads mainActivityState.naviInstructions before replacing it. For a
        // sign-0 first instruction it therefore checks the list that was stored before this call.
        handlerInstruction(context, pathDto.instructions)

        naviInstructionsSize = pathDto.instructions.size
        currentPath = pathDto
        // Here only the first instruction can open long-distance mode; later first instructions
        // are checked on each path change.
        isOpenLongDistanceInstructionMode(pathDto.instructions.first())
        positioningProvider.startNavi(pathDto, mapboxMap)
        positioningProvider.setOnPathChangeListener(object : RouteShortener.OnPathChangeListener {
            override fun onPathChange(it: PathDto?) {
                it?.let {
                    if (startNavTimeMillis != null) {
                        // 刚启动导航需要在10秒后才能进行路线更新
                        val pastDuration = System.currentTimeMillis() - startNavTimeMillis!!

                        if (pastDuration < 10 * 1000) {
                            return
                        } else {
                            // 超过10秒后重置，不再进行比对。
                            startNavTimeMillis = null
                        }
                    }
                    // The new path's target point is looked up in the original pathDto's
                    // indoorPoints, and the first exact coordinate match wins.
                    val targetPoint = getTargetPoint(it, mainActivityState.naviInstructions.value)
                    run breaking@{
                        // A match at an index other than the current one is accepted only if at
                        // least 1000 ms have passed since the last accepted change. With the
                        // target at index 7, a change matching index 6 after 300 ms is dropped,
                        // while one matching index 7 is accepted and restarts the timer. A target
                        // with no exact match skips this check.
                        pathDto.indoorPoints.forEachIndexed { index, indoorLatLng ->
                            if (indoorLatLng.lat == targetPoint.latitude && indoorLatLng.lon == targetPoint.longitude) {
                                if (index < currentTargetPointIndex) {// 后退
                                    if ((System.currentTimeMillis() - lastPathChangeTimeMillis) < 1000) {
                                        logD("setOnPathChangeListener: 后退 = ${System.currentTimeMillis() - lastPathChangeTimeMillis}, index = $index, currentIndex = $currentTargetPointIndex")
                                        return
                                    }
                                } else if (index > currentTargetPointIndex) {// 前进
                                    if ((System.currentTimeMillis() - lastPathChangeTimeMillis) < 1000) {
                                        logD("setOnPathChangeListener: 前进 = ${System.currentTimeMillis() - lastPathChangeTimeMillis}, index = $index, currentIndex = $currentTargetPointIndex")
                                        return
                                    }
                                }
                                logD("setOnPathChangeListener: 更新并记录 = ${System.currentTimeMillis() - lastPathChangeTimeMillis}, index = $index, currentIndex = $currentTargetPointIndex")
                                lastPathChangeTimeMillis = System.currentTimeMillis()
                                currentTargetPointIndex = index
                                // return@breaking leaves only the run block, so processing
                                // continues below with the matched index recorded.
                                return@breaking
                            }
                        }
                    }

                    // 判断从闸机出来后的五秒内路线不再更新。
                    if (it.instructions.first().sign == 202 && passTicketGateTimeMillis == null) {
                        // A path starting with sign 202 while no hold is active starts the hold
                        // and is still processed. Every other change within 5 seconds of that is
                        // dropped, and the first change after that clears the hold.
                        passTicketGateTimeMillis = System.currentTimeMillis()
                        logD("过闸机指令 5s 后才可更新导航指令:开启$passTicketGateTimeMillis")
                    } else {
                        // 过闸机 5 秒后更新指令
                        passTicketGateTimeMillis?.let { gateTimeMillis ->
                            val pastDuration = System.currentTimeMillis() - gateTimeMillis
                            if (pastDuration < 5 * 1000) {
                                logD("过闸机指令 5s 后才可更新导航指令:拦截${System.currentTimeMillis() - gateTimeMillis < 5 * 1000}")
                                return
                            }
                        }
                        passTicketGateTimeMillis = null
                        logD("过闸机指令 5s 后才可更新导航指令:重置")
                    }

                    logI("it.distance：${it.distance}")
                    logI(
                        "it.distance：${it.distance}, 绝对距离 = ${
                            TurfMeasurement.distance(
                                Point.fromLngLat(
                                    it.instructions?.last()?.indoorPoints?.last()?.lon ?: 0.0,
                                    it.instructions?.last()?.indoorPoints?.last()?.lat ?: 0.0
                                ),
                                Point.fromLngLat(
                                    currentIndoorLocation?.longitude ?: 0.0,
                                    currentIndoorLocation?.latitude ?: 0.0
                                ),
                                "meters"
                            )
                        }, currentIndoorLocation?.floor = ${currentIndoorLocation?.floor}, it.instructions?.last()?.floor = ${it.instructions?.last()?.floor}"
                    )
                    // Within 7.0 of the end along the path (it.distance), arrival counts if the
                    // last instruction has no floor or is on the current floor. Otherwise the
                    // straight-line Turf distance from the fix to the final indoor point is
                    // checked against 7 metres.
                    if (it.distance <= 7.0) {
                        if (it.instructions?.last()?.floor == null) {
                            logE("到达")
                            mainActivityState.haveArrived.value = true
                        } else if (currentIndoorLocation?.floor == it.instructions?.last()?.floor) {
                            logE("到达")
                            mainActivityState.haveArrived.value = true
                        }
                    } else {
                        val catDistance = TurfMeasurement.distance(
                            Point.fromLngLat(
                                it.instructions?.last()?.indoorPoints?.last()?.lon ?: 0.0,
                                it.instructions?.last()?.indoorPoints?.last()?.lat ?: 0.0
                            ),
                            Point.fromLngLat(
                                currentIndoorLocation?.longitude ?: 0.0,
                                currentIndoorLocation?.latitude ?: 0.0
                            ),
                            "meters"
                        )
                        // At straight-line range, arrival also needs the last instruction to have
                        // no floor, or a floor but no floorId. A fix 6 m away on a route whose
                        // last instruction has both floor and floorId is not arrival.
                        if (catDistance <= 7.0) {
                            if (it.instructions?.last()?.floor != null && it.instructions?.last()?.floorId == null) {
                                logE("到达")
                                mainActivityState.haveArrived.value = true
                            } else if (it.instructions?.last()?.floor == null) {
                                logE("到达")
                                mainActivityState.haveArrived.value = true
                            }
                        }
                    }

                    if (it.instructions.size > 1) {
                        // A first instruction within 3.0 is treated as done and removed, provided
                        // at least one more remains. The shortened list is what the size
                        // comparison below sees.
                        if (it.instructions.first().distance <= 3.0) {
                            val naviInstructions = arrayListOf<InstructionDto>()
                            naviInstructions.addAll(it.instructions)
                            naviInstructions.removeAt(0)
                            it.instructions = naviInstructions
                            logD("第一个指令小于三米就移除")
                        }
                    }

                    // A first instruction on another floor stops the update; one with no floor
                    // passes.
                    if (it.instructions.first().floor != null &&
                        it.instructions.first().floor != currentIndoorLocation?.floor
                    ) {
                        logD("只更新相同楼层的指令")
                        return
                    }
                    isOpenLongDistanceInstructionMode(it.instructions.first())
                    // 长距离判断模式
                    longDistanceInstruction?.let { instrDistance ->
                        if (naviInstructionsSize == it.instructions.size) {
                            // The approach threshold depends on the rounded distance that opened
                            // the mode: 10 when it ends in 0, 9 when it ends in 9, otherwise 8.
                            // For example, 30.2 gives 10, 29.4 gives 9 and 25.0 gives 8.
                            val enRouteForLongDistance = if (
                                instrDistance.roundToInt() % 10 == 0
                            ) {
                                10
                            } else {
                                if (instrDistance.roundToInt() % 10 == 9) {
                                    9
                                } else {
                                    8
                                }
                            }
                            // 进入 Approach at the checkpoint 逻辑
                            if (!mainActivityState.isHalfWayForLongDistance.value &&
                                it.instructions.first().distance <= enRouteForLongDistance
                            ) {
                                // As the first instruction's distance d shrinks, the flags move
                                // through three phases. With instrDistance 30 and threshold 10: d
                                // 28 sets isContinueStraight because d > 20; d 18 then sets
                                // isContinueWalking, which needs isContinueStraight already set; d
                                // 9 sets isHalfWay and clears the other two. A first d of 15 sets
                                // nothing until d reaches 10.
                                mainActivityState.isHalfWayForLongDistance.value = true
                                logI("----------开启 Approach at the checkpoint 逻辑（到达 $enRouteForLongDistance 米）")
                                mainActivityState.isContinueWalkingForLongDistance.value = false
                                mainActivityState.isContinueStraightForLongDistance.value = false
                            }
                            // 进入 Continue straight 逻辑
                            if (!mainActivityState.isContinueWalkingForLongDistance.value &&
                                !mainActivityState.isHalfWayForLongDistance.value &&
                                mainActivityState.isContinueStraightForLongDistance.value &&
                                it.instructions.first().distance > enRouteForLongDistance &&
                                it.instructions.first().distance <= instrDistance - 10
                            ) {
                                mainActivityState.isContinueWalkingForLongDistance.value = true
                                logI("----------开启 Continue straight 逻辑")
                            }
                            // 进入 Arrived at the checkpoint 逻辑
                            if (!mainActivityState.isContinueStraightForLongDistance.value &&
                                !mainActivityState.isContinueWalkingForLongDistance.value &&
                                !mainActivityState.isHalfWayForLongDistance.value &&
                                it.instructions.first().distance > enRouteForLongDistance &&
                                it.instructions.first().distance > instrDistance - 10
                            ) {
                                mainActivityState.isContinueStraightForLongDistance.value = true
                                logI("----------Arrived at the checkpoint 逻辑")
                            }
                        } else {
                            // A change in instruction count ends long-distance mode. On a later
                            // path change, isOpenLongDistanceInstructionMode can open it again for
                            // the new first instruction.
                            longDistanceInstruction = null
                        }
                    }

                    // A different instruction count means the route moved to another step: the
                    // long-distance flags are cleared and the new list is rebuilt into spoken
                    // text.
                    if (naviInstructionsSize != it.instructions.size) {
                        isHaveShowFirstInstruction = true
                        mainActivityState.isHalfWayForLongDistance.value = false
                        mainActivityState.isContinueWalkingForLongDistance.value = false
                        mainActivityState.isContinueStraightForLongDistance.value = false
                        handlerInstruction(context, it.instructions)
                        naviInstructionsSize = it.instructions.size
                    }
                    // currentInstructions keeps the provider's instruction objects, while
                    // naviInstructions holds the rewritten copies from handlerInstruction.
                    mainActivityState.currentInstructions.value = it.instructions
                    currentPath = it
                }
            }
        })
        positioningProvider.setOnDriftsNumberExceededListener(object : RouteAdsorber.OnDriftsNumberExceededListener {
            // When too many drifts are reported indoors, navigation ends and haveExceededRoute
            // stays true, because stopNavi(true) does not reset it. Outdoors or without a fix,
            // only the navigation-failure view is shown and navigation continues.
            override fun onExceeded() {
                logD("偏移！！！！！")
                if (currentIndoorLocation != null && !currentIndoorLocation!!.isOutDoor()) {
                    mainActivityState.isShowNavFails.value = false
                    mainActivityState.haveExceededRoute.value = true
                    stopNavi(true)
                } else {
                    mainActivityState.isShowNavFails.value = true
                }
            }
        })
    }

    var isNavModelGod: Boolean by mutableStateOf(false)

    /**
     * Turns raw route instructions into the spoken list stored in
     * mainActivityState.naviInstructions. Ticket-gate and Japanese turn texts are changed on the
     * input objects themselves; every other change is made on copies. Each copy is reworded by
     * sign, merged with a preview of the next step, possibly prefixed with an escalator exit
     * phrase, and finally collapsed to single spaces with periods removed.
     */
    fun handlerInstruction(context: Context, instructions: List<InstructionDto>) {
        val naviInstructions = arrayListOf<InstructionDto>()
        val copiedInstructions = arrayListOf<InstructionDto>()
        instructions.forEach {
            if (it.sign == 202) {
                it.text = context.getString(R.string.pass_ticket_gate)
            } else if (MultiLanguageUtil.isJa() && it.isTurn) {
                it.text = it.text.replace("がる", "がって")
            }
            // All later steps change only these copies, and the look-ahead below also reads these
            // copies.
            val instruction = it.copy()
            instruction.buildingId = it.buildingId
            copiedInstructions.add(instruction)
        }
        naviInstructions.addAll(copiedInstructions)
        naviInstructions.forEachIndexed { index, instruction ->
            val nextInstructionIndex = index + 1
            // Rewording by sign; signs not listed keep their text. For sign 202 the copy's
            // ticket-gate text set above is replaced by go-straight plus the metre suffix.
            when (instruction.sign) {
                202 -> {
                    instruction.text = context.getString(R.string.go_straight_ahead)
                    instruction.text += instruction.suffixMeter(context)
                }

                301 -> {
                    if (instruction.isZebraCrossing(context)) {
                        instruction.text = context.getString(R.string.arrived_at_zebra_crossing)
                    } else {
                        instruction.text += instruction.suffixMeter(context)
                    }
                }

                8, -8 -> {
                    instruction.text += instruction.suffixMeter(context)
                }

                0 -> {
                    if (instruction.text == context.getString(R.string.go_straight)) {
                        instruction.text = context.getString(R.string.go_straight_ahead)
                    }
                    instruction.text += instruction.suffixMeter(context)
                }

                100, -100 -> {
                    if (instruction.text.isEscalator(context)) {
                        // The spoken target floor comes from the instruction after the escalator
                        // step, so an escalator step expects a following instruction.
                        val nextInstruction = naviInstructions[nextInstructionIndex]
                        instruction.text = context.getString(
                            R.string.escalator_instruction,
                            instruction.distance.roundToInt(),
                            nextInstruction.floor
                        )
                    }
                }
            }
            // A turn as the very first instruction is spoken as go straight plus its distance
            // instead.
            if (index == 0) {
                if (instruction.isTurn) {
                    instruction.text = context.getString(R.string.go_straight_ahead)
                    instruction.text += instruction.suffixMeter(context)
                }
            }
            // Unless the next instruction has sign 0 or 300, or this one has sign 301, a preview
            // of the next step is appended: escalator up or down, approaching a zebra crossing, or
            // the next text itself, each through prefixThen. The next copy's own text is then
            // reset to go straight plus its distance, except when it is the last instruction, a
            // zebra crossing or an escalator. The loop later processes that already-changed text.
            if (index != naviInstructions.lastIndex) {
                if (naviInstructions[nextInstructionIndex].sign != 0 &&
                    naviInstructions[nextInstructionIndex].sign != 300 &&
                    instruction.sign != 301
                ){
                    val newStr =
                        if (naviInstructions[nextInstructionIndex].sign == 100 &&
                            naviInstructions[nextInstructionIndex].text.isEscalator(context)
                        ) {
                            instruction.text.suffixInstruction(
                                context.getString(R.string.escalator_up).prefixThen(context)
                            )
                        } else if (naviInstructions[nextInstructionIndex].sign == -100 &&
                            naviInstructions[nextInstructionIndex].text.isEscalator(context)
                        ) {
                            instruction.text.suffixInstruction(
                                context.getString(R.string.escalator_down).prefixThen(context)
                            )
                        } else if (naviInstructions[nextInstructionIndex].isZebraCrossing(context)) {
                            instruction.text.suffixInstruction(
                                context.getString(R.string.approaching_zebra_crossing).prefixThen(context)
                            )
                        } else {
                            instruction.text.suffixInstruction(
                                naviInstructions[nextInstructionIndex].text?.prefixThen(context) ?: ""
                            )
                        }
                    instruction.text = newStr

                    if (nextInstructionIndex != naviInstructions.lastIndex) {
                        if (!naviInstructions[nextInstructionIndex].isZebraCrossing(context)) {
                            val goStraightAhead = context.getString(R.string.go_straight_ahead)
                            if (!((naviInstructions[nextInstructionIndex].sign == 100 || naviInstructions[nextInstructionIndex].sign == -100) &&
                                        naviInstructions[nextInstructionIndex].text.isEscalator(context))) {
                                naviInstructions[nextInstructionIndex].text = goStraightAhead.suffixInstruction(
                                    naviInstructions[nextInstructionIndex].suffixMeter(context)
                                )
                            }
                        }
                    }
                }
            }

            // Skipped for signs 4 and 300. A sign-0 step right after an escalator step gets the
            // escalator-leave phrase for its floor; at index 0 the check uses the first
            // instruction of the previously stored naviInstructions. Any other sign except 301
            // gets the input instruction's text joined in front with the comma string.
            if (instruction.sign != 4 && instruction.sign != 300) {
                if (index != 0 && instruction.sign == 0) {
                    // 防止进入及换乘isEscalator第一条抛出IndexOutOfBoundsException, 只判断非首条
                    if ((naviInstructions[index - 1].sign == 100 || naviInstructions[index - 1].sign == -100) &&
                        naviInstructions[index - 1].text.isEscalator(context)
                    ) {
                        instruction.text = context.getString(
                            R.string.comma,
                            context.getString(
                                R.string.escalator_leave,
                                instruction.floor
                            ),
                            instruction.text
                        )
                    }
                } else if (index == 0 && instruction.sign == 0) {
                    // 防止进入时刻--是楼梯导致拼接
                    if ((mainActivityState.naviInstructions.value?.first()?.sign == 100 || mainActivityState.naviInstructions.value?.first()?.sign == -100) &&
                        mainActivityState.naviInstructions.value?.first()?.text.isEscalator(context)
                    ) {
                        instruction.text = context.getString(
                            R.string.comma,
                            context.getString(
                                R.string.escalator_leave,
                                instruction.floor
                            ),
                            instruction.text
                        )
                    }
                } else {
                    if (instruction.sign != 0 && instruction.sign != 301) {
                        instruction.text =
                            context.getString(
                                R.string.comma,
                                instructions[index].text,
                                instruction.text
                            )
                    }
                }
            }
            // Runs of whitespace become one space and every period is removed, so "Turn  left.
            // Then go." becomes "Turn left Then go".
            instruction.text = instruction.text.replace("\\s+".toRegex(), " ").replace(".", "")
        }
        naviInstructions.forEachIndexed { index, instructionDto ->
            logV("处理后指令：index = $index : ${instructionDto.text} | sign: ${instructionDto.sign} | distance: ${instructionDto.distance} | floor: ${instructionDto.floor} | interval: ${instructionDto.interval[0]}, ${instructionDto.interval[1]}")
        }
        mainActivityState.naviInstructions.value = naviInstructions.toMutableList()
        val firstInstruction = mainActivityState.naviInstructions.value?.first()
        // When the rewritten route starts with sign 200 and its text contains the leave string,
        // the static list is shown. That stops the listener from feeding fixes to the navigation
        // calculation until the fix moves from outdoor to indoor.
        if (firstInstruction != null && firstInstruction.sign == 200 &&
            firstInstruction.text?.contains(context.getString(R.string.leave)) == true
        ) {
            mainActivityState.isShowStaticList.value = true
            logV("如果当前步骤是离开建筑，就显示静态列表停止导航。:mainActivityState.isShowStaticList.value = true")
        }
    }

    /**
     * False from startNavi until the first path change that changes the instruction count.
     */
    var isHaveShowFirstInstruction by mutableStateOf(false)

    // 获取POI的类别信息
    fun getPoiCategoryWithinBuilding(buildingId: String) {
        // The fetch is skipped when categories are already loaded for this same building.
        // Otherwise the fetched categories are appended to the list without clearing it.
        if (categoryButtonList.isNotEmpty() &&
            currentIndoorBuildingInfo?.buildingId == buildingId
        ) {
            return
        }
        viewModelScope.launch {
            try {
                categoryButtonList.addAll(repository.getPoiCategoryWithinBuilding(buildingId))
            } catch (e: Exception) {
                logE("getPoiCategoryWithinBuilding with exception ${e.message}")
            }
        }
    }

    // 获取POI的类别信息
    fun getPoiCategoryWithinBuildings(buildingIds: List<String>) {
        // Runs only when the list is empty and requests each building in turn. Categories are
        // added only after the loop, so one failed request discards all categories gathered so
        // far.
        if (categoryButtonList.isEmpty()) {
            viewModelScope.launch {
                try {
                    categoryButtonList.clear()
                    val categories = arrayListOf<PoiCategoryInfo>()
                    buildingIds.forEach {
                        val poiCategoryInfo = repository.getPoiCategoryWithinBuildings(it)
                        categories.addAll(poiCategoryInfo)
                    }
                    categoryButtonList.addAll(categories)
                } catch (e: Exception) {
                    logE("getPoiCategoryWithinBuildings with exception ${e.message}")
                }
            }
        }
    }

    // 搜索周边POI，过滤掉电梯、扶梯、坡道、楼梯等设施类别，最多返回5个
    suspend fun getPoiOrientationNearBy(isOpenRestroom: Boolean = false): List<PoiInfo> {
        // Queries each building of the stored venue at the current fix and heading. POIs whose
        // categories name an elevator, escalator, ramp, stairs or steps are dropped, and restrooms
        // too when isOpenRestroom is true; the nearest five remain. No venue gives an empty list,
        // and so does a missing fix, because the !! throws.
        return try {
            val poiOrientationNearBy = arrayListOf<PoiInfo>()
            mainActivityState.venueInfo.value?.let {
                it.buildings.forEach { buildingInfo ->
                    val indoorLatLng = IndoorLatLng()
                    indoorLatLng.buildingId = buildingInfo.buildingId ?: ""
                    indoorLatLng.floor = currentIndoorLocation?.floor ?: ""
                    indoorLatLng.lat = currentIndoorLocation!!.latitude
                    indoorLatLng.lon = currentIndoorLocation!!.longitude
                    poiOrientationNearBy.addAll(
                        repository.getPoiOrientationNearBys(
                            indoorLatLng,
                            currentAngle
                        )
                    )
                }
            }
            // Matching is case-insensitive and by substring, so a category such as "Escalator_up"
            // is excluded too.
            var nearByPois = poiOrientationNearBy.toMutableList().filter { poi ->
                poi.category.none { category ->
                    if (isOpenRestroom) {
                        listOf("elevator", "escalator", "ramp", "stairs", "steps", "restroom").any { category.contains(it, ignoreCase = true) }
                    } else {
                        listOf("elevator", "escalator", "ramp", "stairs", "steps").any { category.contains(it, ignoreCase = true) }
                    }
                }
            }.sortedBy { it.distance }
            if (nearByPois.size > 5) {
                nearByPois = nearByPois.subList(0, 5)
            }
            nearByPois
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Keeps the first venue and loads POI categories for all its buildings. The chain runs from
     * the listener through getBuildingDetail and onGetBuildingDetailResult to this method.
     * getPoiCategoryWithinBuildings does nothing when categories are already present.
     */
    override fun onGetVenueResult(venues: VenueResult) {
        logD("onGetVenueResult:$venues")
        if (venues.venueInfoList.isNotEmpty()) {
            val venue = venues.venueInfoList.first()
            venue?.let {
                mainActivityState.venueInfo.value = venue

                val buildingList: ArrayList<String> = ArrayList()
                for (buildingInfo in venue.buildings) {
                    buildingList.add(buildingInfo.buildingId)
                }
                // 获取该 Venue 下的建筑类别
                getPoiCategoryWithinBuildings(buildingList)
            }
        }
    }

    /**
     * Returns spoken copies of the checkpoint instructions, or null for a null list; the input
     * instructions are not modified. Escalator steps in buildings matching
     * Configs.isMTRExhibitionStation have their from-word replaced by a level count. In Japanese,
     * other escalator steps get polite verb forms, and the remaining checkpoints are reworded by
     * sign. Texts in languages other than English lose all whitespace, and every text loses its
     * periods.
     */
    fun getCheckPointsList(instructions: List<InstructionDto>?, context: Context): List<InstructionDto>? {
        if (instructions == null) {
            return null
        } else {
            // 筛选出检查点
            val checkPointsList = arrayListOf<InstructionDto>()
            instructions.forEach { instructionDto ->
                if (instructionDto.isCheckPoint(context)) {
                    checkPointsList.add(instructionDto)
                }
            }
            val copyInstructionDtoList = checkPointsList.map { instruction ->
                var instructionDtoText = instruction.text
                if (Configs.isMTRExhibitionStation(instruction.buildingId) &&
                    (instruction.sign == 100 || instruction.sign == -100)
                ) {
                    val codeToOrdinalMap = if (Configs.isMTRExhibitionStation(instruction.buildingId)) {
                        mapOf("U1" to 1, "G" to 0, "L2" to -1, "L4" to -2, "L5" to -3)
                    } else {
                        currentIndoorBuildingInfo?.floors?.toMutableList()?.associate { it.code to it.ordinal }
                    }
                    // Floor codes are collected from the text in order of appearance; the first is
                    // the start floor and the last is the end floor. For example, "from G to L4"
                    // gives ordinals 0 and -2 and a level count of 2. Codes not in the map count
                    // as 0.
                    val mergeFloors: ArrayList<String> = ArrayList()
                    val pattern = Pattern.compile("(L[0-9]|U[0-9]|G)")
                    val matcher = pattern.matcher(instructionDtoText)
                    while (matcher.find()) {
                        val condition = matcher.group()
                        mergeFloors.add(condition)
                    }
                    val fromFloor = codeToOrdinalMap?.get(mergeFloors.first()) ?: 0
                    val toFloor = codeToOrdinalMap?.get(mergeFloors.last()) ?: 0
                    // Every from-word in the current language, with an optional space on each
                    // side, is replaced by levels_from filled with that count.
                    instructionDtoText = Pattern.compile(
                        if (MultiLanguageUtil.isZh()) {
                            "(\\s?從\\s?)"
                        } else if (MultiLanguageUtil.isSg()) {
                            "(\\s?从\\s?)"
                        } else if (MultiLanguageUtil.isJa()) {
                            "(\\s?から\\s?)"
                        } else {
                            "(\\s?from\\s?)"
                        }
                    ).matcher(instructionDtoText)
                        .replaceAll(
                            context.getString(
                                R.string.levels_from,
                                abs(fromFloor - toFloor)
                            )
                        )
                } else if (MultiLanguageUtil.isJa() && (instruction.sign == 100 || instruction.sign == -100)) {
                    instructionDtoText = instructionDtoText.replace("上がる", "上がります")
                        .replace("降りる", "降ります")
                } else {
                    instructionDtoText = when (instruction.sign) {
                        202 -> {
                            context.getString(R.string.pass_ticket_gate)
                        }

                        4 -> {
                            context.getString(R.string.reach_the_destination)
                        }

                        301 -> {
                            context.getString(R.string.take_the_zebra_crossing)
                        }

                        // Sign 300 is reworded to navigate_to, using the place name pulled out by
                        // a language-specific pattern.
                        300 -> {
                            val keyword = StringUtil.extractKeyword(
                                instructionDtoText,
                                when {
                                    MultiLanguageUtil.isZh() -> "往前走 進入\\s+(.+)"
                                    MultiLanguageUtil.isSg() -> "往前走 进入\\s+(.+)"
                                    MultiLanguageUtil.isJa() -> "(?<=を出て)(.*?)(?=に入ってください)"
                                    else -> "walk into the\\s+(.+)"
                                }
                            )
                            context.getString(R.string.navigate_to, keyword)
                        }

                        else -> instructionDtoText
                    }
                }
                instruction.copy().apply {
                    text = if (MultiLanguageUtil.isEn()) instructionDtoText else instructionDtoText.replace("\\s".toRegex(), "")
                    text = text.replace(".", "")
                }
            }
            return copyInstructionDtoList
        }
    }

    val browsePoiItemsList: SnapshotStateList<PoiItem> = mutableStateListOf()

    /**
     * Replaces the contents in place, so observers keep the same SnapshotStateList instance.
     */
    fun setBrowsePoiItemsList(poiItemsList: List<PoiItem>) {
        browsePoiItemsList.clear()
        browsePoiItemsList.addAll(poiItemsList)
    }

    fun clearBrowsePoiItemsList() {
        browsePoiItemsList.clear()
    }

    fun emptyRouteResponseDto() {
        routeResponseDtoState.value = UiState()
    }

    /**
     * This class never replaces it; the positioning and navigation callbacks change its value
     * holders instead.
     */
    var mainActivityState by mutableStateOf(MainActivityState())
        private set

    override fun onGetBuildingResult(result: BuildingResult?) {
    }

    /**
     * Only results with status 0 count. A single building becomes the current building and starts
     * a venue lookup with its venueId. A result with several buildings, as getBuildingDetails
     * requests, only refreshes instructionBuildingDetails.
     */
    override fun onGetBuildingDetailResult(result: BuildingDetailResult?) {
        logD("onGetBuildingDetailResult:$result")
        if (result == null || result.status != 0) {
            return
        }
        if (result.indoorBuildingList.isNotEmpty()) {
            if (result.indoorBuildingList.size == 1) {
                mainActivityState.indoorBuildingInfo.value = result.indoorBuildingInfo
                currentIndoorBuildingInfo = result.indoorBuildingInfo
                logD("onGetBuildingDetailResult:${result.indoorBuildingInfo.buildingId}, ${result.indoorBuildingInfo.getBuildingName()}, ${result.indoorBuildingInfo.type}")
                getVenueDetail(listOf(currentIndoorBuildingInfo?.venueId ?: ""))
            } else {
                instructionBuildingDetails.clear()
                instructionBuildingDetails.addAll(result.indoorBuildingList)
            }
        }
    }

    fun showMapViewWithTopBar(isShowWithTopbar: Boolean) {
        mainActivityState.showMapviewWithTopbar.value = isShowWithTopbar
    }

    /**
     * Skips the request when the stored building already has this id, so repeated indoor fixes in
     * one building do not search again once details have arrived.
     */
    private fun getBuildingDetail(buildingId: String?) {
        logD("getBuildingDetail($buildingId)")
        val state = mainActivityState
        if (state.indoorBuildingInfo.value != null &&
            state.indoorBuildingInfo.value?.buildingId.equals(buildingId)
        ) {
            return
        }
        val buildingSearch = BuildingSearch.newInstance()
        buildingSearch.setBuildingSearchResultListener(this)
        buildingSearch.searchBuildingDetail(DetailSearchOption().id(buildingId))
    }

    /**
     * Resets the route, instruction and long-distance state that startNavi and the path-change
     * listener set. isExceeded true keeps haveExceededRoute set, which is how the drift listener's
     * stopNavi(true) leaves the off-route state visible.
     */
    fun stopNavi(isExceeded: Boolean = false) {
        startNavTimeMillis = null
        positioningProvider.stopNavi()
        mainActivityState.haveArrived.value = false
        mainActivityState.isHalfWayForLongDistance.value = false
        mainActivityState.isContinueWalkingForLongDistance.value = false
        mainActivityState.isContinueStraightForLongDistance.value = false
        mainActivityState.currentInstructions.value = null
        mainActivityState.naviInstructions.value = null
        mainActivityState.isShowNavFails.value = false
        if (!isExceeded) mainActivityState.haveExceededRoute.value = false
        naviInstructionsSize = 0
        currentPath = null
        longDistanceInstruction = null
        isNavNearbyLandmarks = false
    }

    fun setCurrentSelected(index: Int) {
        mainActivityState.selectedIndex.value = index
    }

    /**
     * Sets the selected index to -1 when an utterance finishes and TextToSpeechUtil reports
     * nothing else speaking, so queued utterances keep the selection until the last one ends.
     */
    fun setTextToSpeechListener() {
        TextToSpeechUtil.getInstance().setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
            }

            override fun onDone(utteranceId: String?) {
                if (!TextToSpeechUtil.isSpeaking()) {
                    mainActivityState.selectedIndex.value = -1
                }
            }

            @Suppress("DEPRECATION")
            override fun onError(utteranceId: String?) {
            }

            override fun onStop(utteranceId: String?, interrupted: Boolean) {
            }
        })
    }

    /**
     * Stops only the provider's navigation. Unlike stopNavi, it leaves mainActivityState and the
     * route fields, including haveArrived, unchanged.
     */
    fun stopNaviHaveArrived() {
        positioningProvider.stopNavi()
    }
}
