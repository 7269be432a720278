/*
 * Converts a route-planning path into a list of steps for display and tracks how far along them
 * the user has got. setup stores the destination name and map controller, then in a coroutine
 * turns the path's instructions into steps, publishes them, and starts navigation with this object
 * as the path-change listener. Each shorter path reported back is converted again, and its step
 * count is compared with the full list to advance doneIndex and userIndex. A generation counter
 * makes stale conversions drop their result. sendLoading runs at construction, and sendNotLoading
 * runs only through presetUIDone.
 */
package com.bramerel.dropin.core.viewmodel

import android.app.Application
import androidx.annotation.DrawableRes
import androidx.lifecycle.viewModelScope
import com.bramerel.dropin.R
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.data.remote.repository.BuildingRepository
import com.bramerel.dropin.core.ui.utils.getDisplayString
import com.bramerel.dropin.core.utils.getAddressWithLocale
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.overlay.navi.RouteShortener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.max

class RouteStartViewModel(app: Application, private val buildingRepository: BuildingRepository) :
    BaseViewModel(app), RouteShortener.OnPathChangeListener {

    data class UIState(
        val stepList: List<Step> = emptyList(),
        val doneIndex: Int = 0,
        val userIndex: Int = 0
    ) {
        data class Step(
            @DrawableRes val iconRes: Int,
            val description: String,
            val buildingName: String,
            val latLng: LatLng
        )
    }

    /**
     * Read by toStep for sign 4, so setup must assign it before any conversion runs; reading it
     * earlier throws.
     */
    private lateinit var desName: String

    private val _state = MutableStateFlow(UIState())

    /**
     * Raised on each non-null path change, so a coroutine only writes state if no newer change
     * began while it was converting.
     */
    private var pathGeneration = 0

    val state: StateFlow<UIState> = _state

    init {
        sendLoading()
    }

    /**
     * Looks up building details only when the instruction has a buildingId; a failed lookup gives
     * null info and an empty building name.
     */
    private suspend fun toStep(pair: Pair<InstructionDto, LatLng>): UIState.Step {
        val info: IndoorBuildingInfo? = pair.first.buildingId?.let {
            buildingRepository.getBuildingDetailWithinResult(it).getOrNull()
        }
        var buildingName: String = info?.getNameWithLocale() ?: ""
        var description: String

        @DrawableRes var iconRes = 0

        when (pair.first.sign) {
            -100 -> {
                // If the type contains none of these words, iconRes stays 0.
                when {
                    pair.first.type.contains("elevator") -> iconRes = R.drawable.icon_elevator_down
                    pair.first.type.contains("escalator") -> iconRes = R.drawable.icon_escalator_down
                    pair.first.type.contains("stair") -> iconRes = R.drawable.icon_stair_down
                }
                description = pair.first.text
            }
            100 -> {
                when {
                    pair.first.type.contains("elevator") -> iconRes = R.drawable.icon_elevator_up
                    pair.first.type.contains("escalator") -> iconRes = R.drawable.icon_escalator_up
                    pair.first.type.contains("stair") -> iconRes = R.drawable.icon_stair_up
                }
                description = pair.first.text
            }
            -200 -> {
                iconRes = R.drawable.icon_exit
                description = pair.first.text
            }
            200 -> {
                iconRes = R.drawable.icon_enter
                description = pair.first.text
            }
            300 -> {
                iconRes = R.drawable.icon_leave_and_enter
                description = pair.first.text
            }
            // For the end step, the description is the destination name and buildingName becomes
            // floor, building and optional address: floor "L2", building "Mall", address "1 Road"
            // gives "L2, Mall, 1 Road", and with no address "L2, Mall".
            4 -> {
                iconRes = R.drawable.icon_end_dot
                description = desName
                val buff = StringBuffer(pair.first.floor + ", " + buildingName)

                var address: String? = null
                info?.getAddressWithLocale()?.let {
                    address = it.getDisplayString()
                }

                if (!address.isNullOrEmpty()) buff.append(", $address")
                buildingName = buff.toString()
            }
            else -> {
                iconRes = R.drawable.icon_straight
                description = "unknown step!"
            }
        }

        return UIState.Step(iconRes, description, buildingName, pair.second)
    }

    /**
     * Every instruction must have at least one indoor point, because the first point is read
     * before filtering. Building lookups run only for kept instructions.
     */
    private suspend fun toSteps(dto: PathDto): List<UIState.Step> {
        return dto.instructions
            .map { instructionDto ->
                instructionDto to LatLng(
                    instructionDto.indoorPoints[0].lat.toDouble(),
                    instructionDto.indoorPoints[0].lon.toDouble()
                )
            }
            .filter { needToShow(it.first) }
            .map { toStep(it) }
    }

    internal fun endNavigation() {
        mapController?.endNavigation()
        mapController?.setFollowUserMode(0)
    }

    /**
     * desName is set before the launch. The full step list is published before navigation starts,
     * so path changes have a complete list to compare against.
     */
    internal fun setup(mapController: IMapController, pathDto: PathDto, desName: String) {
        this.desName = desName
        setTheMapController(mapController)
        viewModelScope.launch {
            toSteps(pathDto)
                .also { list -> _state.update { it.copy(stepList = list) } }

            startNavigation(pathDto)
        }
    }

    /**
     * Keeps exactly the signs that toStep gives a dedicated icon.
     */
    private fun needToShow(dto: InstructionDto): Boolean = dto.sign in listOf(
        4,
        100,
        -100,
        200,
        -200,
        300
    )

    private fun startNavigation(dto: PathDto) {
        mapController?.startNavigation(
            dto,
            this@RouteStartViewModel,
            {
            }
        )
    }

    override fun onPathChange(pathDto: PathDto?) {
        pathDto ?: return

        // A null path is ignored and does not advance the generation.
        val generation = ++pathGeneration
        viewModelScope.launch {
            val oSteps = toSteps(pathDto)
            if (generation != pathGeneration) return@launch
            val size = _state.value.stepList.size
            // Counts steps dropped from the front. With 6 steps and a new path giving 4, index is
            // 2.
            val index = size - oSteps.size
            // The max keeps doneIndex from moving backwards when a new path is longer.
            val maxDoneIndex = max(_state.value.doneIndex, index)

            _state.update {
                it.copy(
                    doneIndex = maxDoneIndex,
                    userIndex = if (size - 1 == it.userIndex) it.userIndex else maxDoneIndex
                )
            }

        }
    }

    internal fun presetUIDone() {
        sendNotLoading()
    }
}
