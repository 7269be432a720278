/*
 * Groups the screen's observable values, each in its own Compose MutableState holder, so that a
 * composable reading a holder's value is recomposed when that value is written. Every field starts
 * empty: the nullable ones at null, the flags at false, selectedIndex at -1, which matches no list
 * position, and currentAngle at 0f.
 */
package com.bramerel.barrierfree.page.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation

/**
 * copy() passes the same MutableState objects to the new instance, so a write through either
 * instance's .value is seen by both.
 */
data class MainActivityState(
    var indoorLocation: MutableState<IndoorLocation?> = mutableStateOf(null),
    var indoorBuildingInfo: MutableState<IndoorBuildingInfo?> = mutableStateOf(null),
    var venueInfo: MutableState<VenueInfo?> = mutableStateOf(null),
    var showMapviewWithTopbar: MutableState<Boolean> = mutableStateOf(false),
    var currentInstructions: MutableState<List<InstructionDto>?> = mutableStateOf(null),
    var naviInstructions: MutableState<List<InstructionDto>?> = mutableStateOf(null),
    var haveArrived: MutableState<Boolean> = mutableStateOf(false),
    var haveExceededRoute: MutableState<Boolean> = mutableStateOf(false),
    var isLowAccuracy: MutableState<Boolean> = mutableStateOf(false),
    var isSpeakRecalibratedSuccessed: MutableState<Boolean?> = mutableStateOf(null),
    var isShowNavFails: MutableState<Boolean> = mutableStateOf(false),
    var isShowStaticList: MutableState<Boolean> = mutableStateOf(false),
    var selectedIndex: MutableState<Int> = mutableStateOf(-1),
    var currentAngle:MutableState<Float> = mutableStateOf(0f),
    var isHalfWayForLongDistance:MutableState<Boolean> = mutableStateOf(false),
	var isContinueWalkingForLongDistance:MutableState<Boolean> = mutableStateOf(false),
	var isContinueStraightForLongDistance:MutableState<Boolean> = mutableStateOf(false)

)
