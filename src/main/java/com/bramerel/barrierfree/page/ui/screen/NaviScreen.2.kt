/*
 * Builds the navigation bottom panel. NaviScreen sizes a container from the screen height and the
 * display cutout, then hosts NavigationView inside a vertically swipeable region. A plain tap
 * toggles that region between collapsed and expanded, unless a child has already marked the tap as
 * handled through the shared isTapHandled flag. The visible view state comes from the top-bar,
 * survey, navigation and exceeded-route flags. WholeInstructionList shows instructions in reverse
 * order and labels each one through getCheckPointNumber, which finds the item's position by text.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import android.util.Log
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.swipeable
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bramerel.barrierfree.page.navigation.isOutDoor
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.barrierfree.page.utils.NumberUtil
import com.bramerel.barrierfree.page.utils.SoundPoolUtils
import com.bramerel.barrierfree.page.utils.trimAll
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import kotlinx.coroutines.launch

/**
 * Navigation data and actions arrive as parameters and callbacks, and only UI state is kept
 * locally: sheet position, the tap flag, the chosen view state and the measured bottom container
 * height. When surveyInfo is non-null, the panel fills the screen and both swiping and tap
 * toggling are off.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NaviScreen(
    regionDto: RegionDto,
    surveyInfo: SurveyInfo?,
    isShowTopBar: Boolean,
    isNavigationStarted: Boolean,
    isShowNEButton: Boolean,
    isHaveExceededRoute: Boolean,
    isSimulationStarted: Boolean,
    currentIndoorLocation: IndoorLocation?,
    currentCheckpointIndex: Int,
    currentCheckpointDtoList: List<CheckpointDto>,
    currentLevelCheckpoints: List<CheckpointDto>,
    currentFloor: FloorDto?,
    routeLevels: Set<String>,
    route: RouteDto?,
    restartIndoorNavigation: () -> Unit,
    clearRoute: () -> Unit,
    startSimulation: () -> Unit,
    stopSimulation: () -> Unit,
    setCurrentBuildingWithIndoorLocation: (IndoorLocation?) -> Unit,
    setSurveyInfoVisible: (Boolean) -> Unit,
    navigateToMap: () -> Unit,
    setDestinationSearchViewVisiblePosition: (DestinationSearchViewVisiblePosition) -> Unit,
    setupRoute: (Boolean, RegionDto, Int?, RouteOptionsDto?) -> Unit,
    setPlanningProgress: (Boolean) -> Unit,
    setIsShowNavFails: (Boolean) -> Unit,
    setIsShowArrived: (Boolean) -> Unit,
    setCameraMode: (Int) -> Unit,
    setCurrentCheckpointIndex: (Int) -> Unit,
    setCurrentCheckpointDtoList: (List<CheckpointDto>) -> Unit,
    isVoiceCast: () -> Boolean,
    setTtsVoiceTracking: (LocationConsumer) -> Unit,
    getPathLength: () -> Double,
    getStartMarker: () -> Marker?,
    getEndMarker: () -> Marker?,
    getIconMap: () -> Map<String, Marker>,
    getIconMapDestroy: () -> Map<String, Marker>,
    getIsMoveCamera: () -> Boolean,
    setIsMoveCamera: (Boolean) -> Unit,
    setIsShowSurvey: (Boolean) -> Unit,
    setSurveyPoiData: (SurveyPoiData?) -> Unit,
    setNaviViewVisiblePosition: (NaviViewVisiblePosition) -> Unit,
    setPageState: (PageState) -> Unit,
    appContext: Context,
    lifecycleOwner: LifecycleOwner,
    currentSoundIdState: State<Int>,
    setNavLifecycleObserver: (LifecycleEventObserver?) -> Unit,
) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // This is the screen height converted from dp to whole pixels.
    val screenHeight = density.run { configuration.screenHeightDp.dp.toPx().toInt() }
    // Read from the window's root insets in pixels. With no root insets or no display cutout, the
    // inset is 0.
    val safeBottom =
        LocalContext.current.getWindow().decorView.rootWindowInsets?.displayCutout?.safeInsetBottom
            ?: 0
    // This value is in pixels and is recomputed when safeBottom or isNavigationStarted changes. With
    // safeBottom 0 at density 2.0, it is 720 before navigation starts and 40 after.
    val layoutHeight = remember(safeBottom, isNavigationStarted) {
        safeBottom +
            (if (isNavigationStarted) 20.dp else 360.dp).run { density.run { toPx() } }.toInt()
    }

    // A delegated read, so each access inside the observer below gets the state's current value
    // rather than the value seen at composition.
    val currentSoundId by currentSoundIdState
    // Keyed on lifecycleOwner, so a new owner causes onDispose to remove the old observer before a
    // fresh one is registered.
    DisposableEffect(lifecycleOwner) {
        // Pause and resume the sound pool with the lifecycle while a sound is loaded
        val observer = LifecycleEventObserver { _, event ->
            if (currentSoundId != 0) {
                // Events other than resume and pause are ignored, and nothing is done at all while
                // the sound id is 0.
                when (event) {
                    Lifecycle.Event.ON_RESUME -> SoundPoolUtils.soundPool.autoResume()
                    Lifecycle.Event.ON_PAUSE -> SoundPoolUtils.soundPool.autoPause()
                    else -> {}
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    val scope = rememberCoroutineScope()
    // Starts EXPANDED, and moves between anchors animate over 300 ms. The anchors are attached
    // further down, once latestAvailableHeight is known.
    val bottomSheetSwipeableState =
        rememberSwipeableStateFor(
            initialValue = NaviSwipeState.EXPANDED,
            animationSpec = tween(300)
        )
    // Shared with NavigationView as a MutableState. When it is true, the gesture handler below
    // skips one toggle and resets it.
    val isTapHandled = remember {
        mutableStateOf(false)
    }
    val safeArea = 86.dp.run { density.run { toPx() } }
    val listLazyState = rememberLazyListState()
    // Keyed on Unit, so the pointer block is not restarted on recomposition. It reaches the
    // current sheet state and flag through the captured holders.
    val gesturesModifier = Modifier.pointerInput(Unit) {
        forEachGesture {
            awaitPointerEventScope {
                // requireUnconsumed = false lets downs already consumed by child content still
                // start a gesture here, so taps on children reach the toggle logic too.
                awaitFirstDown(requireUnconsumed = false)
                // A null result, from cancellation or consumption, ends the gesture without
                // toggling the sheet, and clears a flag a child set for it.
                waitForUpOrCancellation() ?: run {
                    isTapHandled.value = false
                    return@awaitPointerEventScope
                }
                // A flag set before the tap ended absorbs exactly one tap: it is cleared and the
                // sheet stays where it is.
                if (isTapHandled.value) {
                    isTapHandled.value = false
                } else {
                    bottomSheetSwipeableState.let {
                        // Toggles on currentValue: COLLAPSED goes to EXPANDED, and any other value
                        // goes to COLLAPSED. The animation is launched in the remembered scope, so
                        // the gesture loop goes on waiting for the next tap.
                        if (bottomSheetSwipeableState.currentValue == NaviSwipeState.COLLAPSED) {
                            scope.launch { bottomSheetSwipeableState.animateTo(NaviSwipeState.EXPANDED) }
                        } else {
                            scope.launch { bottomSheetSwipeableState.animateTo(NaviSwipeState.COLLAPSED) }
                        }
                    }
                }
            }
        }
    }

    var naviInstructions: List<InstructionDto>? by remember {
        mutableStateOf(null)
    }
    val isScrollForward = remember {
        mutableStateOf(false)
    }
    val currentLevelContent = remember {
        mutableStateOf("")
    }

    Column(
        modifier = Modifier
            .background(Color.White.copy(alpha = 0.0f))
            .then(
                remember(surveyInfo, layoutHeight) {
                    // layoutHeight is in pixels, so it is converted back to dp for
                    // Modifier.height. For example, 720 px at density 2.0 becomes 360 dp.
                    if (surveyInfo == null) Modifier.height(density.run { layoutHeight.toDp() })
                    else Modifier.fillMaxSize()
                }
            ),
        horizontalAlignment = Alignment.Start,
    ) {
        // Recreated with a fresh initial value whenever one of the four keys changes. Priority
        // runs TOP_BAR_ONLY, then CHECKPOINTS, then NM, then ALL_ELEMENTS. For example, no top
        // bar, no survey, navigation started and an exceeded route gives ALL_ELEMENTS.
        var latestViewState by remember(
            isShowTopBar,
            surveyInfo,
            isNavigationStarted,
            isHaveExceededRoute
        ) {
            mutableStateOf(
                if (isShowTopBar) {
                    NaviViewVisiblePosition.TOP_BAR_ONLY
                } else if (surveyInfo != null) {
                    NaviViewVisiblePosition.CHECKPOINTS
                } else if (isNavigationStarted && !isHaveExceededRoute) {
                    NaviViewVisiblePosition.NM
                } else {
                    NaviViewVisiblePosition.ALL_ELEMENTS
                }
            )
        }
        // Runs after every successful recomposition of this Column, not only when the view state
        // changes.
        SideEffect {
            Log.d(
                "HomeScreenTransition",
                "NavigationView: $latestViewState"
            )
        }
        var latestAvailableHeight by remember {
            mutableIntStateOf(0)
        }
        // Passed to NavigationView as a MutableState; any write to it recomputes the available
        // height below.
        val latestBottomContainerHeight = remember {
            mutableStateOf(0)
        }
        // Worked example: screenHeight 1600, container 400 and safeBottom 0 give 1200 px. Because
        // this value is also a key of the swipeable modifier, a change moves both anchors.
        latestAvailableHeight = remember(latestBottomContainerHeight.value, screenHeight, safeBottom) {
            screenHeight - latestBottomContainerHeight.value - safeBottom
        }
        // 192 dp in pixels, which is 384 at density 2.0. It is the distance between the collapsed
        // and expanded anchors.
        val restrictHeight =
            192.dp.run { density.run { toPx() } }

        Column(
            modifier = Modifier
                .wrapContentHeight(Alignment.Top, false)
                .fillMaxWidth()
                .then(
                    remember(surveyInfo, bottomSheetSwipeableState, latestAvailableHeight) {
                        // Anchors are vertical offsets in pixels, with COLLAPSED at the available
                        // height and EXPANDED restrictHeight above it. With 1200 and 384,
                        // COLLAPSED is at 1200 and EXPANDED at 816.
                        if (surveyInfo == null)
                            // Swipe and tap handling are chained only when there is no survey.
                            // Otherwise the modifier is empty and the sheet neither swipes nor
                            // toggles.
                            Modifier
                                .swipeable(
                                    anchors = mapOf(
                                        latestAvailableHeight.toFloat() to NaviSwipeState.COLLAPSED,
                                        latestAvailableHeight.toFloat() - restrictHeight to NaviSwipeState.EXPANDED
                                    ),
                                    orientation = Orientation.Vertical,
                                    state = bottomSheetSwipeableState,
                                    thresholds = { from, _ ->
                                        if (from == NaviSwipeState.COLLAPSED) {
                                            // Leaving COLLAPSED needs 9% of the 384 px gap, about
                                            // 35 px, while leaving EXPANDED needs 35%, about 134
                                            // px. So the sheet opens with a short drag but needs a
                                            // longer one to close.
                                            FractionalThreshold(0.09f)
                                        } else {
                                            FractionalThreshold(0.35f)
                                        }
                                    }
                                ).then(gesturesModifier)
                        else Modifier
                    }
                ),
            horizontalAlignment = Alignment.Start
        ) {
            // State holders such as isScrollForward, latestBottomContainerHeight,
            // currentLevelContent and isTapHandled are passed as MutableState objects rather than
            // values, so NavigationView shares them with this screen. Each
            // rememberBottomSheetScaffoldState call creates its own state.
            NavigationView(
                restrictHeight,
                latestViewState,
                0f,
                isScrollForward,
                isNavigationStarted,
                route,
                latestAvailableHeight,
                bottomSheetSwipeableState,
                latestBottomContainerHeight,
                surveyInfo,
                rememberBottomSheetScaffoldState(),
                ::bottomSheetOffset,
                currentLevelContent,
                rememberBottomSheetScaffoldState(),
                naviInstructions,
                listLazyState,
                currentCheckpointDtoList,
                isTapHandled,
                scope,
                {
                    SimulationView(
                        isSimulationStarted,
                        currentCheckpointIndex,
                        currentCheckpointDtoList
                    )
                },
                { rememberSurveyFloatingActionButton(surveyInfo, isShowNEButton) },
                { rememberMyLocationButtonInNavi(appContext,
                    eventdata = "", rememberMyLocationButtonInNavi = { currentIndoorLocation }) },
                {
                    GpsSignalView {
                        // The pressure row is composed only while the top bar is shown. The
                        // listener from rememberMagneticSensorListener is therefore remembered
                        // only then and is forgotten when the top bar hides.
                        if (isShowTopBar) {
                            val pressureSensor =
                                rememberMagneticSensorListener(appContext) { }
                            AmbientPressureView(pressureSensor)
                            Spacer(
                                Modifier
                                    .width(12.dp)
                            )
                            // The listener's current value is formatted by
                            // NumberUtil.formatPressureValue and shown as centred 12sp text in the
                            // scheme's surface colour.
                            pressureSensor.value.let { pressure ->
                                val pressureText = NumberUtil.formatPressureValue(pressure)
                                TextComposable(
                                    text = pressureText,
                                    modifier = Modifier,
                                    color = MaterialTheme.colorScheme.surface,
                                    style = TextStyle(
                                        fontSize = 12.sp,
                                        lineHeight = 12.sp,
                                        fontFamily = FontFamily(Font(R.font.pingfang_sc)),
                                        fontWeight = FontWeight(400),
                                        textAlign = TextAlign.Center,
                                        letterSpacing = 0.sp,
                                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                                    )
                                )
                            }
                        }
                    }
                })
        }
    }
}

/**
 * Shows naviInstructions in reverse order, each as a CheckpointInstructionItem with its text
 * (empty when null), its icon URL and a checkpoint label. A null list renders no items.
 */
@Composable
fun WholeInstructionList(
    naviInstructions: List<InstructionDto>?,
    checkPoints: List<InstructionDto>?,
) {
    val context = LocalContext.current

    LazyColumn {
        // The instructions are listed in reverse order
        val reversedInstructions = naviInstructions?.toMutableList()?.apply { reverse() }
        // The reversal works on the copy made by toMutableList, so the caller's list keeps its
        // order, and a null list becomes empty.
        val instructions: List<InstructionDto> = reversedInstructions ?: emptyList()

        // Labels are looked up in the same reversed list, so the first item shown is labelled 1.
        // Items with identical text all get the number of the first match.
        itemsIndexed(instructions) { _, instructionDto ->
            CheckpointInstructionItem(
                text = instructionDto.text ?: "",
                icon = instructionDto.iconUrl,
                context = context,
                checkpointNumber = getCheckPointNumber(
                    reversedInstructions ?: emptyList(),
                    instructionDto.text
                )
            )
        }
    }
}

/**
 * Returns a 1-based position label for text within the list, or "" when the list is empty or the
 * text is null or blank.
 */
private fun getCheckPointNumber(
    checkPiontDtos: List<InstructionDto>,
    text: String?
): String {
    // The returns inside let leave the whole function, so the trailing elvis is reached only when
    // takeIf rejects an empty list.
    checkPiontDtos.takeIf { it.isNotEmpty() }?.let { checkPointDtos ->
        val targetText = text.takeIf { !it.isNullOrBlank() } ?: return ""
        // Outside English, both the target and each candidate are passed through trimAll before
        // comparing; in English both are compared as they are.
        val finalTargetText = if (MultiLanguageUtil.isEn()) {
            targetText
        } else {
            targetText.trimAll()
        }

        // indexOfFirst gives -1 when nothing matches, so adding 1 turns a miss into 0 and a match
        // at index 2 into 3.
        val checkPointsIndex = checkPointDtos.indexOfFirst {
            val currentText = if (MultiLanguageUtil.isEn()) {
                it.text
            } else {
                it.text.trimAll()
            }
            currentText == finalTargetText
        } + 1

        // zh and sg use NumberUtil.numberToChineseNum, and a blank result falls back to the
        // numeral for 1. Other languages print digits, with a miss (0) shown as "1".
        return if (MultiLanguageUtil.isZh() || MultiLanguageUtil.isSg()) {
            val result = NumberUtil.numberToChineseNum(checkPointsIndex)
            if (result.isBlank()) NumberUtil.numberToChineseNum(1) else result
        } else {
            (if (checkPointsIndex != 0) checkPointsIndex else 1).toString()
        }
    } ?: return ""
}
