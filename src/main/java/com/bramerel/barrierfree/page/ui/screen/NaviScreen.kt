/*
 * Runs a navigation screen that turns route state from MainActivityViewModel into spoken
 * announcements, accessibility focus moves, audio beacon sounds and a ranked stack of tips. Keyed
 * LaunchedEffects watch arrival, instruction, checkpoint, long-distance and static-list changes
 * and raise one of three remembered flags. A matching consumer effect then moves focus, speaks and
 * resets its flag to false so it can fire again. Derived states build the current action text, the
 * checkpoint texts, the target bearing and the beacon sound from the view model state. A lifecycle
 * observer registered in a DisposableEffect pauses and resumes the beacon stream.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.LocalConnectionStatus
import com.bramerel.barrierfree.page.data.UiState
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.BackButtonHandler
import com.bramerel.barrierfree.page.ui.common.ExceededRouteTips
import com.bramerel.barrierfree.page.ui.common.FromToTopBar
import com.bramerel.barrierfree.page.ui.common.LowAccuracyTips
import com.bramerel.barrierfree.page.ui.common.NaviBottomBar
import com.bramerel.barrierfree.page.ui.common.NoInternetTip
import com.bramerel.barrierfree.page.ui.common.ReRoutingTips
import com.bramerel.barrierfree.page.ui.common.ReconnectedInternetTips
import com.bramerel.barrierfree.page.ui.common.StaticListTips
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.barrierfree.page.utils.SoundPoolUtils
import com.bramerel.barrierfree.page.utils.TextToSpeechUtil
import com.bramerel.barrierfree.page.utils.isAhead
import com.bramerel.barrierfree.page.utils.isDirectionText
import com.bramerel.barrierfree.page.utils.isLeft
import com.bramerel.barrierfree.page.utils.isNeedAudioBeacon
import com.bramerel.barrierfree.page.utils.isRight
import com.bramerel.barrierfree.page.utils.isTurn
import com.bramerel.barrierfree.page.utils.logD
import com.bramerel.barrierfree.page.utils.logE
import com.bramerel.barrierfree.page.utils.logV
import com.bramerel.barrierfree.page.utils.replaceMeters
import com.bramerel.barrierfree.page.utils.requestFocuseSafe
import com.bramerel.barrierfree.page.utils.speak
import com.bramerel.barrierfree.page.utils.suffixInstruction
import com.bramerel.barrierfree.page.utils.transFromAngel
import com.bramerel.barrierfree.page.utils.transformCrossingText
import com.bramerel.barrierfree.page.utils.trimAll
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
 * poiItem is the destination, and its wayPoint list is reused when a route is planned again. back
 * goes to the top bar and the back handler, and backHome goes to ActionGroup.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun NaviScreen(
    mainActivityViewModel: MainActivityViewModel, poiItem: PoiItem, bottomBarSelectIndex: (index: Int) -> Unit,
    back: () -> Unit, backHome: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    // Reading .value on these state holders during composition or inside derivedStateOf subscribes
    // this screen to their changes.
    val state = mainActivityViewModel.mainActivityState
    val haveArrived = state.haveArrived
    val haveExceededRoute = state.haveExceededRoute
    val lowAccuracy = state.isLowAccuracy
    val showMapviewWithTopbar = state.showMapviewWithTopbar
    val navModelGod = mainActivityViewModel.isNavModelGod
    val routeResponseDto =
        mainActivityViewModel.routeResponseDtoState.observeAsState(initial = UiState())
    // createRefs is destructured by position, so the order of the names fixes which requester each
    // one gets. remember keeps the same requesters across recompositions, so the tips and boxes
    // keep their focus targets.
    val (exceededTipFocus, lowAccuracyTipFocus, staticListFocus, internetFocus, currentActionFocus, actionGroupFocus) =
        remember { FocusRequester.createRefs() }
    // Each consumer effect checks isEnabled and moves focus only while an accessibility service is
    // on. Speech is triggered either way.
    val manager =
        remember { context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager }
    val showStaticList = state.isShowStaticList
    // Toggled by the top bar icon. It feeds navMode and whether the full instruction list is drawn
    // at the bottom of the screen.
    val (isShowWholeList, setClose) = remember {
        mutableStateOf(false)
    }
    val currentInstructions = state.currentInstructions
    val naviInstructions = state.naviInstructions
    val currentAngle = state.currentAngle
    val indoorLocation = state.indoorLocation
    val indoorBuildingInfo = state.indoorBuildingInfo
    val halfWayForLongDistance = state.isHalfWayForLongDistance
    val continueWalkingForLongDistance = state.isContinueWalkingForLongDistance
    val continueStraightForLongDistance = state.isContinueStraightForLongDistance
    val longDistanceInstruction = mainActivityViewModel.longDistanceInstruction
    // Starts as true, so no offline tip shows before the first connection status arrives.
    val currentlyConnected by LocalConnectionStatus.current.observeAsState(initial = true)
    val showNavFails = state.isShowNavFails
    // Set to true once a disconnection has been seen. It then drives the reconnected tip and hides
    // the lower-priority tips until it is reset after a delay.
    val isShow = remember { mutableStateOf(false) }
    val isShowingFailsTips = remember { mutableStateOf(false) }
    val isShowingExceededRouteTips = remember { mutableStateOf(false) }
    val isShowingLowAccuracyTips = remember { mutableStateOf(false) }
    val isCurrentActionRequesterFocus = remember { mutableStateOf(false) }
    val isCurrentActionCycleRequesterFocus = remember { mutableStateOf(false) }
    val isActionGroupequester = remember { mutableStateOf(false) }
    // Starts at -1, so the first non-empty checkpoint list always differs from it and is announced
    // as an action group.
    val checkPointsSize = remember { mutableStateOf(-1) }
    // Beacon volume, set to 1 or to 0.3 while text-to-speech is speaking.
    val volume = remember { mutableStateOf(1F) }
    // Holds the id of the last stream returned by soundPool.play. The lifecycle observer pauses
    // and resumes only this stream.
    val currentStreamId = remember { mutableStateOf(0) }
    val beepBeforeUpdate = remember { NaviScreenBeepBeforeUpdate }
    // The first matching case wins: navModelGod gives 1, then the map view with top bar gives 3,
    // then the open list gives 2 and the closed list gives 0. Example: navModelGod false, map view
    // hidden and list open gives 2. The keys rebuild the derived state whenever any of these
    // inputs changes.
    val navMode = remember(showMapviewWithTopbar.value, isShowWholeList, navModelGod) {
        derivedStateOf {
            when {
                navModelGod -> {
                    1
                }

                showMapviewWithTopbar.value -> {
                    3
                }

                !showMapviewWithTopbar.value && !isShowWholeList -> {
                    0
                }

                !showMapviewWithTopbar.value && isShowWholeList -> {
                    2
                }

                else ->
                    0
            }
        }
    }

    val haveShowFirstInstruction = mainActivityViewModel.isHaveShowFirstInstruction
    // True only before any step is used up: the first path of the route has as many instructions
    // as naviInstructions, no long-distance flag is set, and the view model has not yet marked the
    // first instruction as shown. Example: the route has 5 instructions and naviInstructions has
    // 5, so it is true. After one step, naviInstructions has 4, so it is false.
    val isFirstInstruction = remember(
        naviInstructions.value, routeResponseDto.value, continueWalkingForLongDistance.value,
        halfWayForLongDistance.value, haveShowFirstInstruction
    ) {
        derivedStateOf {
            routeResponseDto.value?.data?.paths?.firstOrNull()?.instructions != null &&
                    naviInstructions.value != null && routeResponseDto.value?.data?.paths?.firstOrNull()?.instructions?.size == naviInstructions.value?.size &&
                    !continueWalkingForLongDistance.value && !halfWayForLongDistance.value && !haveShowFirstInstruction
        }
    }
    // Whether the first pending instruction needs the audio beacon. The beacon loop below starts
    // or stops on this value.
    val currentAction = remember(naviInstructions.value) {

        derivedStateOf {
            naviInstructions.value?.get(0).isNeedAudioBeacon()
        }
    }

    // Bearing from the current indoor position to the view model's targetLatLng, normalised by
    // transFromAngel. A missing target falls back to 0.0 coordinates. The bearing is recomputed
    // only when the location or the instructions change.
    val targetBearing = remember(indoorLocation.value, naviInstructions.value) {
        derivedStateOf {
            val targetLatLng = mainActivityViewModel.targetLatLng
            TurfMeasurement.bearing(
                Point.fromLngLat(
                    indoorLocation.value!!.longitude,
                    indoorLocation.value!!.latitude
                ), Point.fromLngLat(
                    targetLatLng?.longitude ?: 0.0,
                    targetLatLng?.latitude ?: 0.0
                )
            ).transFromAngel()
        }
    }

    // Rebuilt on every heading change. The relative angle is the target bearing minus the heading,
    // normalised again. When it counts as ahead, the aligned sound is chosen, otherwise the
    // searching sound. As a side effect it lowers the beacon volume to 0.3 while speech is
    // playing, or sets it back to 1.
    val currentSoundId = remember(currentAngle.value) {
        derivedStateOf {
            if (TextToSpeechUtil.isSpeaking()) volume.value = 0.3f else volume.value = 1f
            if ((targetBearing.value - currentAngle.value).transFromAngel().toFloat().isAhead()) {
                //播放对准的声音
                SoundPoolUtils.soundCorrectDirectionId
            } else {
                //播放定位的声音
                SoundPoolUtils.soundDirectioningId
            }
        }
    }
    // This effect restarts when the beacon need, sound, lifecycle event or arrival changes.
    // Restarting cancels the previous loop, so at most one beacon loop runs. The aligned sound
    // repeats every 600 ms and the searching sound every 1600 ms, only while
    // SoundPoolUtils.isPlay holds.
    LaunchedEffect(
        currentAction.value,
        currentSoundId.value,
        mainActivityViewModel.currentLifecycleEvent,
        haveArrived.value,
        block = {
            if (!currentAction.value || haveArrived.value) {
                // autoPause pauses every active stream of the pool, so the beacon stops on arrival
                // or when the current step needs no beacon.
                SoundPoolUtils.soundPool.autoPause()
                return@LaunchedEffect
            } else {
                // isPlay is checked again on each pass, so clearing it elsewhere ends the loop
                // after the current delay.
                while (SoundPoolUtils.isPlay) {
                    // The arguments are left and right volume, priority 0, loop 0 (play once) and
                    // rate 1.0. The stream id is kept so that the lifecycle observer can pause and
                    // resume this stream.
                    currentStreamId.value = SoundPoolUtils.soundPool.play(
                        currentSoundId.value, volume.value, volume.value, 0, 0, 1.0f
                    )
                    delay(if (currentSoundId.value == SoundPoolUtils.soundCorrectDirectionId) 600L else 1600L)
                }
            }
        },
    )

    // Lifecycle of the current owner. The observer below is attached to it once, in the
    // DisposableEffect at the end.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Remembered once, so the same observer instance is added and removed in the DisposableEffect
    // at the end. It reads the stream id at event time.
    val lifecycleObserver = remember(Unit) {
        // Only ON_PAUSE and ON_RESUME act, and only on the most recent beacon stream. All other
        // events are ignored.
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> SoundPoolUtils.soundPool.pause(currentStreamId.value)
                Lifecycle.Event.ON_RESUME -> SoundPoolUtils.soundPool.resume(currentStreamId.value)
                else -> {}
            }
        }
    }
    // After arrival, only the current instructions whose sign equals 4 are passed to
    // getCheckPointsList. Before arrival, the full list is passed. The result may be null or
    // empty.
    val checkPointsState = remember(currentInstructions.value, haveArrived.value) {
        derivedStateOf {
            if (haveArrived.value) {
                model@ mainActivityViewModel.getCheckPointsList(
                    currentInstructions.value?.filterIndexed { _, instructionDto -> instructionDto.sign == 4 },
                    context
                )
            } else {
                mainActivityViewModel.getCheckPointsList(
                    currentInstructions.value,
                    context
                )
            }
        }
    }
    // Keeps the first non-empty checkpoint list for the whole route, so getCheckPointNumber counts
    // against the original list rather than a shrinking one.
    val checkPointsOrigin = remember {
        mutableStateListOf<InstructionDto>()
    }
    // Text of the first instruction that was last announced. Comparing against it stops the same
    // step from being announced twice.
    val tempNaviInstruction = remember {
        mutableStateOf<String?>("")
    }
    // Picks one announcement per change. A changed checkpoint count raises the action group
    // announcement. Otherwise, a new first-instruction text raises the current action
    // announcement. Example: checkPointsSize is -1 and the new list has 3 entries, so the group is
    // announced and 3 is stored. A later change with 3 entries and new text announces the current
    // action instead.
    LaunchedEffect(
        key1 = naviInstructions.value,
        key2 = checkPointsState.value,
        block = {

            if (naviInstructions.value != null) {
                if (!checkPointsState.value.isNullOrEmpty() && checkPointsSize.value != checkPointsState.value?.size) {
                    isActionGroupequester.value = true
                    checkPointsSize.value = checkPointsState.value!!.size
                    // The text is recorded here as well, so the next run does not also announce
                    // the same instruction through the else branch.
                    tempNaviInstruction.value = naviInstructions.value?.firstOrNull()?.text
                    logE("播报 CheckPoint")
                } else if (!naviInstructions.value.isNullOrEmpty() && tempNaviInstruction.value != naviInstructions.value?.firstOrNull()?.text) {
                    isCurrentActionRequesterFocus.value = true
                    tempNaviInstruction.value = naviInstructions.value?.firstOrNull()?.text
                    logE("播报6:${tempNaviInstruction.value}")
                }
                // Filled only while empty, so later, shorter checkpoint lists do not replace the
                // original one.
                if (checkPointsOrigin.isEmpty() && checkPointsState.value != null && !checkPointsState.value.isNullOrEmpty()) {
                    checkPointsState.value?.let {
                        checkPointsOrigin.clear()
                        checkPointsOrigin.addAll(it)
                    }
                }
            } else {
                // Cleared when no instructions remain, so the next route fills it again from its
                // own checkpoints.
                if (checkPointsOrigin.isNotEmpty())
                    checkPointsOrigin.clear() //checkPoint数据清空
            }

        }
    )
    // Always yields at least one element, so index 0 used below is always valid. An empty or null
    // list gives [""].
    val checkPointTexts = remember(checkPointsState.value) {
        derivedStateOf {
            if (checkPointsState.value.isNullOrEmpty()) {
                listOf("")
            } else {
                val s = checkPointsState.value?.firstOrNull()?.text ?: ""
                // Only texts that contain the crossing connector string (case ignored) are split
                // at each "(". Example: "A (B" gives ["A ", "B"]. Other texts stay as a single
                // element.
                if (s.contains(context.getString(R.string.connector_crossing), true)) {
                    val split = Regex("\\(").split(s)
                    if (split[0].isDirectionText(context)) {
                        context.getString(
                            R.string.continue_onto,
                            checkPointsState.value?.get(0)?.streetName
                        )
                        split
                    } else
                        split
                } else {
                    listOf(s)
                }
            }
        }
    }
    // Remaining metres of the current step, rounded, or 0 when there is no current instruction.
    val remainDistance = remember(currentInstructions.value) {
        derivedStateOf {
            currentInstructions.value?.firstOrNull()?.distance?.roundToInt() ?: 0
        }
    }
    // Repeats the current step while walking a long distance: it fires when the last digit of the
    // remaining metres equals the last digit of the rounded longDistanceInstruction. Example: 47.6
    // rounds to 48, giving 8, so 38, 28 and 18 metres each trigger. A remaining 0 is excluded, and
    // it waits while a current-action announcement is pending.
    LaunchedEffect(
        remainDistance.value,
        longDistanceInstruction,
        continueWalkingForLongDistance.value,
        haveArrived.value,
        isCurrentActionRequesterFocus.value,
        block = {
            when {
                !haveArrived.value && longDistanceInstruction != null && remainDistance.value != 0 &&
                        continueWalkingForLongDistance.value && (remainDistance.value % 10) == (longDistanceInstruction.roundToInt()
                    .rem(10)) && !isCurrentActionRequesterFocus.value -> {
                    logE(
                        "播报:10m一次 continueWalkingForLongDistance = ${remainDistance.value}" +
                                ", longDistanceInstruction.roundToInt() = ${longDistanceInstruction.roundToInt()}, longDistanceInstruction = $longDistanceInstruction"
                    )
                    isCurrentActionCycleRequesterFocus.value = true
                }
            }
        })

    // On arrival, the view model stops navigation first, then the arrival text is announced
    // through the current action flag.
    LaunchedEffect(key1 = haveArrived.value, block = {
        if (haveArrived.value) {
            mainActivityViewModel.stopNaviHaveArrived()
            isCurrentActionRequesterFocus.value = true // 播报到达
            logE("播报0")
        }
    })

    // Reaching the halfway point of a long step announces the prepare text. Its consumer skips the
    // beep for this case.
    LaunchedEffect(key1 = halfWayForLongDistance.value, block = {
        if (halfWayForLongDistance.value) {
            isCurrentActionRequesterFocus.value = true // 播报长距离还有10～8米
            logE("播报:长距离还有10～8米")
        }
    })

    // Showing the static list announces all remaining steps, unless an announcement is already
    // pending.
    LaunchedEffect(key1 = showStaticList.value, block = {
        if (showStaticList.value && !isCurrentActionRequesterFocus.value) {
            isCurrentActionRequesterFocus.value = true
        }
    })

    // Filled by CurrentActionBox through its setter, then appended to the spoken texts and to the
    // action group text.
    val currenActionSubText = remember {
        mutableStateOf("")
    }
    // The first matching case decides the text, in this order: arrived, halfway, continue walking,
    // continue straight, static list, turn, and then the plain first instruction.
    val currenActionText = remember(
        currentInstructions.value, naviInstructions.value, haveArrived.value,
        continueStraightForLongDistance.value, continueWalkingForLongDistance.value, halfWayForLongDistance.value
    ) {
        derivedStateOf {
            var actionText = ""
            when {
                haveArrived.value -> {
                    // On arrival, the last instruction is used. For languages other than English,
                    // trimAll is applied to it.
                    actionText = naviInstructions.value?.lastOrNull()?.text ?: ""
                    if (!MultiLanguageUtil.isEn()) {
                        actionText = actionText.trimAll()
                    }
                }

                halfWayForLongDistance.value -> {
                    // Starts from the prepare string. If the first instruction contains the "then"
                    // string, the part after it is appended. Otherwise, the second instruction's
                    // part before "then", or the whole second instruction, is appended. Example:
                    // "walk 20 m then turn left" appends " turn left".
                    actionText = context.getString(R.string.prepare_to)
                    val nextText = naviInstructions.value?.firstOrNull()?.text ?: ""
                    if (nextText.isNotEmpty() && nextText.contains(context.getString(R.string.then), true)) {
                        // 下一步指令在 "then" 之后的部分
                        val afterThen = nextText.substringAfter(context.getString(R.string.then), "")
                        if (afterThen.isNotEmpty()) {
                            actionText = actionText.suffixInstruction(afterThen)
                        }
                    } else {
                        val secondText = naviInstructions.value?.get(1)?.text ?: ""
                        if (secondText.isNotEmpty() && secondText.contains(context.getString(R.string.then), true)) {
                            val beforeThen = secondText.substringBefore(context.getString(R.string.then), "")
                            if (beforeThen.isNotEmpty()) {
                                actionText = actionText.suffixInstruction(beforeThen)
                            }
                        } else {
                            actionText = actionText.suffixInstruction(secondText)
                        }
                    }
                    logD("长距离指令--到达指定距离=$actionText")
                }

                continueWalkingForLongDistance.value -> {
                    actionText = context.getString(R.string.continue_straight)
                    logD("长距离指令--继续向前直行=$actionText")
                }

                continueStraightForLongDistance.value -> {
                    // The metres in the first instruction are replaced with the rounded current
                    // distance. The text before the first comma is then replaced with a direction
                    // word chosen from the relative angle.
                    val distance = currentInstructions.value?.get(0)?.distance?.roundToInt()
                    val originText = naviInstructions.value?.get(0)?.text ?: actionText
                    val replaceMeters =
                        originText.replaceMeters(distance.toString())
                    val indexOf = replaceMeters.indexOf(context.getString(R.string.comma_symbol))
                    // return@derivedStateOf leaves the lambda at once. A text without a comma
                    // keeps only the metre replacement.
                    if (indexOf == -1) return@derivedStateOf replaceMeters
                    val substring = replaceMeters.substring(0, indexOf)
                    // The relative angle is targetBearing minus currentAngle, normalised, and is
                    // checked as ahead, then left, then right, else adjust direction.
                    // String.replace swaps every occurrence of the prefix, not only the first one.
                    actionText = when {
                        ((targetBearing.value - currentAngle.value).transFromAngel()).toFloat()
                            .isAhead() -> {
                            replaceMeters.replace(
                                substring,
                                context.getString(R.string.right_direction)
                            )
                        }

                        ((targetBearing.value - currentAngle.value).transFromAngel()).toFloat()
                            .isLeft() -> {
                            replaceMeters.replace(
                                substring,
                                context.getString(R.string.left)
                            )
                        }

                        ((targetBearing.value - currentAngle.value).transFromAngel()).toFloat()
                            .isRight() ->
                            replaceMeters.replace(
                                substring,
                                context.getString(R.string.right)
                            )

                        else ->
                            replaceMeters.replace(
                                substring,
                                context.getString(R.string.adjust_direction)
                            )
                    }
                }

                showStaticList.value -> {
                    // All remaining instruction texts are joined with a full-width comma, with
                    // none after the last. Example: ["A","B"] gives "A，B".
                    val text = StringBuilder()
                    naviInstructions.value?.forEachIndexed { index, instructionDto ->
                        text.append(instructionDto.text)
                        if (index != naviInstructions.value?.lastIndex)
                            text.append("，")
                    }

                    actionText = text.toString()
                }

                (naviInstructions.value?.get(0)?.isTurn) == true -> {
                    // For turns, the first instruction's text before the first comma is replaced
                    // with a direction word, in the same way as the straight case. A text without
                    // a comma is returned unchanged.
                    actionText = naviInstructions.value?.get(0)?.text ?: ""
                    val originText = naviInstructions.value?.get(0)?.text ?: actionText

                    val indexOf =
                        originText.indexOf(context.getString(R.string.comma_symbol))
                    if (indexOf == -1) return@derivedStateOf actionText
                    val substring = originText.substring(0, indexOf)

                    actionText = when {
                        ((targetBearing.value - currentAngle.value).transFromAngel()).toFloat()
                            .isAhead() -> {
                            originText.replace(
                                substring,
                                context.getString(R.string.right_direction)
                            )
                        }

                        ((targetBearing.value - currentAngle.value).transFromAngel()).toFloat()
                            .isLeft() -> {
                            originText.replace(
                                substring,
                                context.getString(R.string.left)
                            )
                        }

                        ((targetBearing.value - currentAngle.value).transFromAngel()).toFloat()
                            .isRight() ->
                            originText.replace(
                                substring,
                                context.getString(R.string.right)
                            )

                        else ->
                            originText.replace(
                                substring,
                                context.getString(R.string.adjust_direction)
                            )
                    }

                }

                else -> {
                    logD("显示指令文字" + (naviInstructions.value?.get(0)?.text ?: ""))
                    // The default shows the first instruction's text, or an empty string when
                    // there is none.
                    actionText = naviInstructions.value?.get(0)?.text ?: actionText
                }
            }
            actionText
        }
    }

    // Consumes the 10-metre repeat. It speaks only the action text, with no "current action"
    // prefix and no sub-text. It then resets the flag, so the next matching distance can set it
    // again. The restart caused by the reset does nothing.
    LaunchedEffect(
        key1 = isCurrentActionCycleRequesterFocus.value
    ) {
        if (isCurrentActionCycleRequesterFocus.value) {
            if (manager.isEnabled) {
                focusManager.clearFocus(true)
                currentActionFocus.requestFocuseSafe()
            }
            if (currenActionText.value.isNotBlank()) {
                speak(currenActionText.value)
            }
            isCurrentActionCycleRequesterFocus.value = false
            logV("当前指令循环播报: ${currenActionText.value}")
        }
    }
    // Consumes the current action flag. It beeps unless at halfway, speaks "current action, text,
    // sub-text" joined by commas, then resets the flag. Nothing is spoken while the action text is
    // blank.
    LaunchedEffect(isCurrentActionRequesterFocus.value) {
        if (isCurrentActionRequesterFocus.value) {
            if (!halfWayForLongDistance.value) {
                beepBeforeUpdate()
            }
            if (manager.isEnabled) {
                focusManager.clearFocus(true)
                currentActionFocus.requestFocuseSafe()
            }
            val speakText = "${context.getString(R.string.current_action)},${
                currenActionText.value
            },${currenActionSubText.value}"
            if (currenActionText.value.isNotBlank()) {
                speak(speakText)
            }
            isCurrentActionRequesterFocus.value = false
            logV("当前步骤播报: $speakText")
        }
    }
    // Consumes the action group flag. For the first instruction, the sub-text leads. Later, it
    // trails after the current action. The checkpoint number comes from the original list and the
    // first checkpoint text.
    LaunchedEffect(key1 = isActionGroupequester.value) {
        if (isActionGroupequester.value) {
            beepBeforeUpdate()
            if (manager.isEnabled) {
                focusManager.clearFocus(true)
                actionGroupFocus.requestFocuseSafe()
            }
            val speakText = if (isFirstInstruction.value) {
                "${currenActionSubText.value}, ${
                    context.getString(
                        R.string.upcoming_checkpoint,
                        checkPointsOrigin.getCheckPointNumber(checkPointTexts.value[0])
                    )
                },${checkPointTexts.value[0]},${context.getString(R.string.current_action)},${
                    currenActionText.value
                }"
            } else {
                context.getString(
                    R.string.upcoming_checkpoint,
                    checkPointsOrigin.getCheckPointNumber(checkPointTexts.value[0])
                ) + ",${checkPointTexts.value[0]},${context.getString(R.string.current_action)},${
                    currenActionText.value
                },${currenActionSubText.value}"
            }
            if (currenActionText.value.isNotBlank()) {
                speak(speakText)
            }
            isActionGroupequester.value = false
            logV("当前目标播报: $speakText")
        }
    }
    // null means no rerouting result yet. true or false is the outcome of the last planning call
    // and picks which ReRoutingTips variant to show.
    val isReRouting = remember { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(
        key1 = haveExceededRoute.value
    ) {
        // Plans again only when the route was left before arrival and a route exists. The view
        // model's isReRouting is true only for the duration of the planning call.
        if (!haveArrived.value && haveExceededRoute.value && routeResponseDto.value?.data != null) {
            //  显示ReRouting

            mainActivityViewModel.isReRouting = true
            // Waypoints are passed in their order, with the destination always last.
            val poiArray = ArrayList<PoiItem>()
            if (poiItem.wayPoint.isEmpty()) {
                poiArray.add(poiItem)
            } else {
                poiArray.addAll(poiItem.wayPoint)
                poiArray.add(poiItem)
            }
            // The stored default route type 0 selects "escalator", and any other value selects
            // "wheelchair".
            val routeType = if (getDefaultRouteType(context) == 0) "escalator" else "wheelchair"
            val previewRouteRespone =
                mainActivityViewModel.routePlanning(
                    context,
                    poiArray,
                    routeType
                )
            mainActivityViewModel.isReRouting = false
            // A null response gives false, because null == false is false. Only a response with
            // throwError false and non-null data gives true.
            isReRouting.value =
                previewRouteRespone?.throwError == false && previewRouteRespone.data != null
        }
    }

    // Tips are stacked under the top bar, the bottom bar holds navigation controls, and the body
    // is the action group.
    Scaffold(
        topBar = {
            Column {
                FromToTopBar(
                    mainActivityViewModel, poiItem, back = back,
                    iconClick = { setClose(!isShowWholeList) }
                )
                // Tip priority is navigation failure, then connectivity, then leaving the route or
                // rerouting, then low accuracy. Each isShowing flag records that a tip was shown.
                // When its condition clears, the closing variant is shown, and after 5 s a
                // LaunchedEffect(Unit) resets the flag and re-announces the current step.
                if (showNavFails.value) {
                    // The flag is set during composition while the failure lasts, so the closing
                    // variant below can show once the failure clears.
                    StaticListTips(showIcon = false, focusRequester = staticListFocus)
                    isShowingFailsTips.value = true
                }
                // Once the failure clears, the variant with the icon shows until the delayed
                // helper resets the flag and requests a new announcement.
                if (!showNavFails.value && isShowingFailsTips.value) {
                    StaticListTips(showIcon = true, focusRequester = staticListFocus)
                    LaunchedEffect(Unit) {
                        naviScreenFailsTipAfterDelay(isShowingFailsTips, isCurrentActionRequesterFocus)
                    }
                }
                // The offline tip is hidden while any failure tip shows, but isShow is still set,
                // so the reconnect tip can follow later.
                if (!currentlyConnected) {
                    if (!showNavFails.value && !isShowingFailsTips.value) {
                        NoInternetTip(internetFocus)
                    }
                    isShow.value = true
                }
                // LaunchedEffect(Unit) starts once, when this branch enters composition. It does
                // not restart on recomposition.
                if (currentlyConnected && isShow.value && !showNavFails.value && !isShowingFailsTips.value) {
                    LaunchedEffect(Unit) {
                        naviScreenShowTipAfterDelay(isShow, isCurrentActionRequesterFocus)
                    }
                    ReconnectedInternetTips(
                        focusRequester = internetFocus,
                        isShow = isShow.value
                    )
                }
                // The tip for leaving the route shows only before any rerouting result exists and
                // when no higher-priority tip is visible.
                if (haveExceededRoute.value && isReRouting.value == null && !showNavFails.value && !isShow.value && currentlyConnected && !isShowingFailsTips.value) {
                    ExceededRouteTips(focusRequester = exceededTipFocus)
                    isShowingExceededRouteTips.value = true
                }
                // The result variant shows only if the tip for leaving the route was shown first.
                // Its delayed helper receives isReRouting along with the flags.
                if (isReRouting.value != null && !showNavFails.value && !isShow.value && currentlyConnected && !isShowingFailsTips.value) {
                    if (isShowingExceededRouteTips.value) {
                        isReRouting.value?.let {
                            ReRoutingTips(
                                isEnable = it,
                                focusRequester = exceededTipFocus,
                            )
                            LaunchedEffect(Unit) {
                                naviScreenExceededRouteTipAfterDelay(isShowingExceededRouteTips, isCurrentActionRequesterFocus, isReRouting)
                            }
                        }
                    }
                }

                // Low accuracy ranks lowest. It shows only when there is no failure, no
                // connectivity tip, no route exceeded and no rerouting state.
                if (lowAccuracy.value && !showNavFails.value && !isShow.value && currentlyConnected && !haveExceededRoute.value && isReRouting.value == null && !isShowingFailsTips.value && !isShowingExceededRouteTips.value) {
                    LowAccuracyTips(
                        isEnable = false,
                        focusRequester = lowAccuracyTipFocus
                    )
                    isShowingLowAccuracyTips.value = true
                }
                // Shows the recovered variant once accuracy returns, but only if the low accuracy
                // tip was actually shown and no higher tip is active.
                if (!lowAccuracy.value && !showNavFails.value && !isShow.value && currentlyConnected && !haveExceededRoute.value && isReRouting.value == null && !isShowingFailsTips.value && isShowingLowAccuracyTips.value && !isShowingExceededRouteTips.value) {
                    LowAccuracyTips(
                        isEnable = true,
                        focusRequester = lowAccuracyTipFocus
                    )
                    LaunchedEffect(Unit) {
                        naviScreenLowAccuracyTipAfterDelay(isShowingLowAccuracyTips, isCurrentActionRequesterFocus)
                    }
                }
            }
        },
        bottomBar = {
            Surface {
                // The bottom bar receives the view model and the tab selection callback unchanged.
                NaviBottomBar(mainActivityViewModel, bottomBarSelectIndex)
            }
        }
    ) {
        // Built the same way as the text spoken by the action group consumer, so the focused
        // content and the speech carry the same words.
        val actionGroupText = if (isFirstInstruction.value) {
            "${currenActionSubText.value}, ${
                context.getString(
                    R.string.upcoming_checkpoint,
                    checkPointsOrigin.getCheckPointNumber(checkPointTexts.value[0])
                )
            },${checkPointTexts.value[0]},${context.getString(R.string.current_action)},${
                currenActionText.value
            }"
        } else {
            context.getString(
                R.string.upcoming_checkpoint,
                checkPointsOrigin.getCheckPointNumber(checkPointTexts.value[0])
            ) + ",${checkPointTexts.value[0]},${context.getString(R.string.current_action)},${
                currenActionText.value
            },${currenActionSubText.value}"
        }
        // ActionGroup receives the Scaffold padding, the group focus requester, navMode and three
        // content slots: checkpoints, current action and the full list.
        ActionGroup(
            mainActivityViewModel,
            it,
            haveArrived.value,
            actionGroupText,
            actionGroupFocus,
            navMode.value,
            poiItem,
            {
                // The first checkpoint text is shown as is in English and passed through trimAll
                // for other languages.
                CheckPointBox(
                    checkPointsOrigin,
                    if (MultiLanguageUtil.isEn()) checkPointTexts.value[0] else checkPointTexts.value[0].trimAll()
                )
            },
            {
                // The currentActionFocus requests above move accessibility focus to this box, and
                // the box reports the sub-text it shows back into currenActionSubText.
                CurrentActionBox(
                    mainActivityViewModel,
                    currenActionText.value.transformCrossingText(context)[0].let { if (MultiLanguageUtil.isEn()) it else it.trimAll() },
                    remember(currenActionSubText) { NaviScreenCurrenActionSubTextSetter(currenActionSubText) },
                    naviInstructions.value?.getOrNull(1),
                    haveArrived.value,
                    currentActionFocus,
                    isFirstInstruction.value,
                    indoorLocation.value,
                    indoorBuildingInfo.value,
                    poiItem
                )
            },
            {
                // The full instruction list is drawn only while toggled open and before arrival.
                if (isShowWholeList && !haveArrived.value) {
                    Column {
                        naviInstructions.value?.forEach { instructionDto ->
                            Text(text = instructionDto.text ?: "")
                        }
                    }
                }
            },
            backHome
        )
    }
    // System back presses run the same back callback as the top bar.
    BackButtonHandler(BackCallback(back))
    // Keyed on Unit, so the observer is added once. The result built by NaviScreenOnDispose runs
    // when the screen leaves composition.
    DisposableEffect(Unit) {
        lifecycle.addObserver(lifecycleObserver)
        NaviScreenOnDispose(lifecycle, lifecycleObserver)
    }

}
