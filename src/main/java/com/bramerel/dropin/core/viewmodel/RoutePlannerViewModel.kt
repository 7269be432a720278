/*
 * Plans one route between two points and publishes the outcome to the UI as a StateFlow. setUp
 * must run first: it stores the endpoints, the map controller and NavigationThings, records
 * whether either end is a building, then calls planRoute. planRoute fills a missing endpoint from
 * the map controller's route origin, builds a request and hands it to RoutePlanning with this view
 * model as listener. The result callback checks the response, trims the path at a building start
 * or end, and publishes either one route or an empty list with an error message.
 */
package com.bramerel.dropin.core.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bramerel.dropin.R
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.beans.toRoutePoint
import com.bramerel.dropin.core.viewmodel.core.NavigationThings
import com.bramerel.map.mapxusmap.api.services.RoutePlanning
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningPoint
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningRequest
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Planning results come back through onGetRoutePlanningResult, because planRoute registers this
 * instance as the listener.
 */
internal class RoutePlannerViewModel(application: Application) : BaseViewModel(application),
    RoutePlanning.RoutePlanningResultListener {

    private val _state = MutableStateFlow(UIState())
    val state = _state as StateFlow<UIState>

    /**
     * These ids and flags are set in setUp before planning starts, and handleBuildingSituation
     * reads them when the result arrives.
     */
    private var desBuildingId: String? = null
    private var startBuildingId: String? = null
    private var currentPathDto: PathDto? = null
    private var isToBuilding = false
    private var isFromBuilding = false


    /**
     * changeVehicle and swap read this field, so calling them before setUp throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navigationThings: NavigationThings

    private var startPoint: DirectPoint? = null

    private var desPoint: DirectPoint? = null


    /**
     * Holds the start floor id at request time; the result callback copies it into the published
     * route.
     */
    private var selectedInfo: String? = null

    /**
     * Generate a planning request
     */
    private fun generateRequest(
        source: RoutePlanningPoint,
        destination: RoutePlanningPoint,
        vehicle: DIConfig.NavigationMode
    ): RoutePlanningRequest {
        val request = RoutePlanningRequest(source, destination)
        request.vehicle = when (vehicle) {
            DIConfig.NavigationMode.FOOT -> "foot"
            DIConfig.NavigationMode.WHEELCHAIR -> "wheelchair"
            DIConfig.NavigationMode.ESCALATOR -> "escalator"
        }
        //direct go to door if end point is go into a building
        request.toDoor = true
        // Chinese locales are split by country. For example, zh_CN gives "zh-Hans", zh_TW gives
        // "zh-Hant" and en_US gives "en".
        request.locale = if (Locale.getDefault().language == "zh") {
            if (Locale.getDefault().country == "CN")
                "zh-Hans"
            else
                "zh-Hant"
        } else {
            Locale.getDefault().language
        }
        return request
    }


    /**
     * Handle different situations, such as the start or destination is in a building
     */
    private fun handleBuildingSituation(path: PathDto): PathDto {
        // For a building destination, the path is cut where it first enters that building, so the
        // route ends at its door.
        if (isToBuilding) {
            val indoorInstructionDto =
                path.instructions.firstOrNull { it.buildingId == desBuildingId }
            if (indoorInstructionDto != null) {
                val startIndex =
                    path.indoorPoints.indexOf(indoorInstructionDto.indoorPoints.firstOrNull())
                // indexOf gives -1 when the entry point is not in the path, or when the
                // instruction has no points, and then the path is left as is.
                if (startIndex >= 0 && startIndex <= path.indoorPoints.lastIndex) {
                    // Points are cut at startIndex and instructions at the entry instruction. With
                    // startIndex 5, this keeps indoor points 0..5 and instructions up to the entry one.
                    path.indoorPoints = path.indoorPoints.subList(0, startIndex + 1)
                    val instructions =
                        path.instructions.subList(0, path.instructions.indexOf(indoorInstructionDto) + 1).toMutableList()
                    // Turn the last kept instruction into a zero-length final step
                    val lastInstruction = instructions.removeLast().apply {
                        // Both interval ends become the original start, so the last step covers no
                        // distance.
                        interval = arrayOf(interval[0], interval[0])
                        sign = 4
                    }
                    instructions.add(lastInstruction)
                    path.instructions = instructions
                }
            }

        }

        // For a building start, the path is cut where it last leaves the start building. For
        // example, endIndex 3 with 10 indoor points keeps points 4 to 9, while the matching
        // instruction itself is kept.
        if (isFromBuilding) {
            val indoorInstructionDto =
                path.instructions.lastOrNull { it.buildingId == startBuildingId }
            if (indoorInstructionDto != null) {
                val endIndex =
                    path.indoorPoints.indexOf(indoorInstructionDto.indoorPoints.firstOrNull())
                if (endIndex >= 0 && endIndex <= path.indoorPoints.lastIndex) {
                    // This keeps the points after endIndex and the instructions from the last
                    // start-building instruction on.
                    path.indoorPoints = path.indoorPoints.subList(endIndex + 1, path.indoorPoints.size)
                    path.instructions = path.instructions.subList(path.instructions.indexOf(indoorInstructionDto), path.instructions.size).toMutableList()
                }
            }

        }

        // The same PathDto is changed in place and returned, so the caller's object already holds
        // the trimmed lists.
        return path
    }

    /**
     * Show error
     */
    private fun onPlanFail(info: String?) {
        sendNotLoading(info)
        // Clearing routes makes the UI show no route alongside the failure message.
        _state.update {
            it.copy(
                routes = listOf()
            )
        }
    }

    /**
     * Plan route
     */
    private fun planRoute(
        source: RoutePlanningPoint?,
        destination: RoutePlanningPoint?,
        vehicle: DIConfig.NavigationMode
    ) {
        sendLoading()
        // Old routes are cleared before the new request, so a stale route is never shown while
        // loading.
        _state.update {
            it.copy(routes = listOf())
        }
        viewModelScope.launch {
            val (start, end) = if (source == null || destination == null) {
                //Get current location
                val location = withTimeoutOrNull(10000) {
                    var temp: RoutePlanningPoint?
                    while (null == mapController?.routeOrigin.also { temp = it }) {
                        delay(1000)
                    }
                    temp
                }
                if (location == null) {
                    sendNotLoading(getString(R.string.location_failure))
                    return@launch
                }
                if (source == null) {
                    // If both points are null, the location fills the source and checkNotNull
                    // throws IllegalStateException for the destination.
                    location to checkNotNull(destination)
                } else
                    source to location
            } else {
                source to destination
            }

            // A new RoutePlanning instance is made for each request and given this view model as
            // listener.
            val routePlanning = RoutePlanning.newInstance()
            routePlanning.setRoutePlanningListener(this@RoutePlannerViewModel)
            // selectedInfo is set before route is called, so the start floor is already stored
            // when the result arrives.
            selectedInfo = start.floorId
            routePlanning.route(generateRequest(start, end, vehicle))

        }
    }

    fun changeVehicle(vehicle: DIConfig.NavigationMode) {
        // Choosing the current vehicle again does nothing. Any other choice clears the shown
        // routes before NavigationThings handles the change.
        if (navigationThings.vehicle == vehicle)
            return
        _state.update { UIState() }
        navigationThings.changeVehicle(vehicle)
    }

    override fun onGetRoutePlanningResult(routePlanningResult: RoutePlanningResult) {
        // The checks run in this order: non-zero status, missing response, no paths, then zero
        // distance. Only the first failing check reports, and zero distance reports with no
        // message.
        if (routePlanningResult.status != 0) {
            onPlanFail(routePlanningResult.error.toString())
            return
        }
        if (routePlanningResult.routeResponseDto == null) {
            onPlanFail("Can not reach the destination!")
            return
        }
        val pathDto = routePlanningResult.routeResponseDto.paths.firstOrNull()
        if (pathDto == null) {
            onPlanFail("Can not reach the destination!")
            return
        }
        if (pathDto.distance == 0.0) {
            onPlanFail(null)
            return
        }
        // pathDto is changed in place here, so the route below shows the trimmed path. time is
        // read as milliseconds; for example, 90000 becomes 1m 30s.
        currentPathDto = handleBuildingSituation(pathDto)
        sendNotLoading()
        _state.update {
            it.copy(
                routes = listOf(
                    UIState.Routes(
                        path = pathDto,
                        selectedInfo = this.selectedInfo,
                        duration = pathDto.time.toLong().toDuration(DurationUnit.MILLISECONDS),
                        distance = pathDto.distance.toDouble(),
                    )
                )
            )
        }
    }


    internal fun setUp(
        startPoint: DirectPoint?,
        desPoint: DirectPoint?,
        vehicle: DIConfig.NavigationMode,
        mapController: IMapController,
        navigationThings: NavigationThings
    ) {
        // navigationThings is assigned before planning, so later calls to changeVehicle or swap
        // can use it.
        this.navigationThings = navigationThings
        this.startPoint = startPoint
        this.desPoint = desPoint

        // planRoute may read mapController for the current location, so the controller is set
        // before the call.
        setTheMapController(mapController)
        desBuildingId = desPoint?.buildingId
        startBuildingId = startPoint?.buildingId
        isToBuilding = desPoint?.isBuilding == true
        isFromBuilding = startPoint?.isBuilding == true

        planRoute(
            startPoint?.toRoutePoint(),
            desPoint?.toRoutePoint(),
            vehicle
        )
    }

    /**
     * In this class, routes holds either no route or exactly one.
     */
    data class UIState(
        val routes: List<Routes> = listOf()
    ) {
        data class Routes(
            val path: PathDto,
            val selectedInfo: String? = null,
            val duration: Duration = 0.seconds,
            val distance: Double = 0.0,
        )
    }

    /**
     * desPoint is sent under the same flag changeFrom uses, and startPoint under the flag changeTo
     * uses, so the two ends trade places.
     */
    fun swap() {
        navigationThings.changeRoutePoint(true)
        navigationThings.produceRoutePoint(desPoint)
        navigationThings.changeRoutePoint(false)
        navigationThings.produceRoutePoint(startPoint)
    }

    /**
     * This acts on the NavigationThings passed in, not on the one stored by setUp.
     */
    fun changeFrom(navigationThings: NavigationThings) {
        navigationThings.changeRoutePoint(true)
    }

    fun changeTo(navigationThings: NavigationThings) {
        navigationThings.changeRoutePoint(false)
    }
}
