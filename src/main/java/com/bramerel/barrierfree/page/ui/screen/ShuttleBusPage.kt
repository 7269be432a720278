/*
 * Builds the two shuttle bus screens shown before and after the bus arrives, along with the shared
 * top bar, bottom bar and not-arrived body they are made from. Both screens stack a map layer,
 * loaded only when first needed, over a Scaffold layer in one Box, and switch between the two with
 * two local flags. In both, back closes the map before leaving the screen, and focus is retried
 * five times after entry. The not-arrived screen speaks its text and polls the speech engine until
 * it goes quiet, then polls the CCTV state every five seconds and calls arrived once
 * shuttle_arrived is true. The arrived screen reads out obstacle and people figures taken from the
 * first zone of the CCTV state.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import android.view.accessibility.AccessibilityManager

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.ShuttleBusConstant
import com.bramerel.barrierfree.page.data.RequestError
import com.bramerel.barrierfree.page.ui.common.BackButtonHandler
import com.bramerel.barrierfree.page.ui.common.CctvTips
import com.bramerel.barrierfree.page.ui.common.NormalBottomBar
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import com.bramerel.barrierfree.page.ui.common.TopBarBackIconNotFocus
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState
import com.bramerel.barrierfree.page.utils.TextToSpeechUtil
import com.bramerel.barrierfree.page.utils.logD
import com.bramerel.barrierfree.page.utils.requestFocuseSafe
import com.bramerel.barrierfree.page.utils.speak
import com.bramerel.barrierfree.page.viewmodel.CCTVViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 班车已经到达页面
 */
@Composable
fun ShuttleBusHasArrivedScreen(
    mainActivityViewModel: MainActivityViewModel,
    cctvViewModel: CCTVViewModel,
    back: () -> Unit,
    backHome: () -> Unit,
    bottomBarSelectIndex: (Int) -> Unit,
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // Destructuring keeps only the first reference from createRefs; this same requester is handed
    // to the body so the focus retry loop at the end can reach it.
    val (focusRequester) = remember { FocusRequester.createRefs() }

    val accessibilityManager = remember { context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager }
    // isShowMapView picks which layer is visible. isLoadMapView only turns true on the first map
    // click and then stays true, so after the map has been opened once it stays composed and is
    // only faded out.
    var isShowMapView by remember { mutableStateOf(false) }
    var isLoadMapView by remember { mutableStateOf(false) }
    // The State object itself is kept so the body receives it and reads the current value rather
    // than a snapshot.
    val isShowInfoState = remember { mutableStateOf(false) }
    val isShowInfo by isShowInfoState

    /**
     * 观察错误
     */
    val error = cctvViewModel.error
    val state = cctvViewModel.state

    // Keyed on state, so a new CCTV state object rebuilds the derived value; a null state, zones
    // or zones0 counts as no obstacle here and as zero people below.
    val isObstaclesState = remember(state) {
        derivedStateOf { state?.zones?.zones0?.obstacle ?: false }
    }
    val isObstacles by isObstaclesState
    val peopleState = remember(state) {
        derivedStateOf { state?.zones?.zones0?.people ?: 0 }
    }
    val people by peopleState

    /**
     * 协程域
     */
    val scope = rememberCoroutineScope()

    // Counts focus attempts in remembered state; the retry loop at the end stops when it reaches
    // 5.
    var countFocusRequester by remember { mutableStateOf(0) }
    // Runs once on entry, with the values read at first composition, so isShowInfo is false here
    // and the announcement takes the shuttle_bus_has_arrived_5 branch.
    LaunchedEffect(Unit) {
        focusManager.moveFocus(FocusDirection.Down)
        speakCCTVState(context, isShowInfo, isObstacles, people)
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // Map layer: composed only after the first map click. Hiding it sets alpha to 0 instead of
        // removing it, so the loaded map survives being hidden and reopened.
        AnimatedVisibility(
            visible = isLoadMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (isShowMapView) 1.0f else 0.0f),
            ) {
                // Leaving the map, either through back or through a bottom bar selection inside
                // it, clears only isShowMapView; isLoadMapView stays true.
                Mapview(
                    mainActivityViewModel = mainActivityViewModel,
                    mode = MapViewMode.POI,
                    mapViewTitle = ShuttleBusConstant.getPoiShuttleBus(context).poiName,
                    poiItem = ShuttleBusConstant.getPoiShuttleBus(context = context),
                    back = { isShowMapView = false },
                    bottomBarSelectIndex = { index ->
                        bottomBarSelectIndex(index)
                        isShowMapView = false
                    }
                )
            }
        }

        // Content layer: shown whenever the map is not shown, so exactly one of the two layers is
        // visible at full opacity.
        AnimatedVisibility(
            visible = !isShowMapView, // 根据条件决定是否显示
            enter = EnterTransition.None,
            exit = ExitTransition.None,
        ) {
            // The top bar shows the CCTV error tip or the network state, and the bottom bar sends
            // its third item to opening the map.
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    ShuttleBusHasArrivedContent(error = error, back = back)
                },
                bottomBar = {
                    ShuttleBusHasArrivedMap(
                        mainActivityViewModel = mainActivityViewModel,
                        isLoadMapView = isLoadMapView,
                        isShowMapView = isShowMapView,
                        onMapClick = {
                            isLoadMapView = true
                            isShowMapView = true
                        },
                        bottomBarSelectIndex = bottomBarSelectIndex,
                    )
                },
            ) {
                // The info button refreshes the CCTV state and reads it out in full
                // (CCTVViewModel.getCCTVInfo).
                ShuttleBusHasArrivedContent(
                    innerPadding = it,
                    focusRequester = focusRequester,
                    isShowInfo = isShowInfoState,
                    isObstacles = isObstaclesState,
                    people = peopleState,
                    scope = scope,
                    cctvViewModel = cctvViewModel,
                    context = context,
                )
            }
        }
    }

    // Back first closes an open map; only from the content layer does it call back and then clear
    // the route response held by MainActivityViewModel.
    BackButtonHandler(
        onBack = {
            if (isShowMapView) {
                isShowMapView = false
            } else {
                back()
                mainActivityViewModel.emptyRouteResponseDto()
            }
        },
    )
    // Five attempts 200 ms apart, so focus is retried for about one second after entry; each
    // attempt moves focus down and then asks the body's requester for focus.
    LaunchedEffect(Unit) {
        // 重复请求焦点，最多 5 次
        while (countFocusRequester < 5) {
            delay(200)
            focusManager.moveFocus(FocusDirection.Down)
            focusRequester.requestFocuseSafe()
            countFocusRequester++
        }
    }
}

/**
 * 班车未到达页面
 */
@Composable
fun ShuttleBusNotArrivedScreen(
    mainActivityViewModel: MainActivityViewModel,
    cctvViewModel: CCTVViewModel,
    back: () -> Unit,
    arrived: () -> Unit,
    bottomBarSelectIndex: (Int) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val accessibilityManager = remember {
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }
    var isShowMapView by remember { mutableStateOf(false) }
    var isLoadMapView by remember { mutableStateOf(false) }

    /**
     * 观察错误
     */
    val error = cctvViewModel.error
    val token = cctvViewModel.token
    val state = cctvViewModel.state

    // A null state counts as not arrived; each new state object from cctvState rebuilds this value
    // and restarts the effects keyed on it.
    val isArrived by remember(state) {
        derivedStateOf { state?.shuttle_arrived ?: false }
    }
    /**
     * 是否正在播读
     * 播读完成且班车到达后，进入到班车到达页面
     */
    var isSpeaking by remember { mutableStateOf<Boolean?>(null) }
    // Speech poll: this only loops once isSpeaking is true, rechecking the engine every 2 seconds.
    // Trace: after the text is spoken isSpeaking is set to true, a check returns true, the loop
    // waits 2 s, and the next check returns false. That key change cancels this run, and the
    // restarted run sees false and exits at once.
    LaunchedEffect(isSpeaking) {
        while (isSpeaking == true) {
            isSpeaking = try {
                TextToSpeechUtil.isSpeaking()
            } catch (e: Exception) {
                false
            }
            logD("cctv:LaunchedEffect(isSpeaking) = $isSpeaking")
            delay(2000)
        }
    }

    // Navigation needs both conditions: while isSpeaking is still null or true, an early arrival
    // waits until the text has been read out.
    LaunchedEffect(isArrived, isSpeaking) {
        if (isArrived == true && isSpeaking == false) arrived()
    }

    // Starts the CCTV session once on entry; the polling below stays idle while token is blank.
    LaunchedEffect(Unit) { cctvViewModel.cctvStart() }
    // Restarts whenever arrival, speech or token changes. With a non-blank token and speech
    // finished, it calls cctvState every 5 seconds. When a state with shuttle_arrived true comes
    // in, the key change stops the loop and the effect above navigates.
    LaunchedEffect(isArrived, isSpeaking, token) {
        // 播读完成且班车未到达时，持续刷新 CCTV 状态
        while (token.isNotBlank() && !isArrived && isSpeaking == false) {
            logD("cctv:不断刷新 CCTV 状态 = $isSpeaking")
            cctvViewModel.cctvState()
            delay(5000)
        }
    }
    // Speaks both not-arrived strings as one utterance, then moves isSpeaking from null to true,
    // which starts the speech poll.
    LaunchedEffect(Unit) {
        speak(context.getString(R.string.shuttle_bus_not_arrived_1) + context.getString(
            R.string.shuttle_bus_not_arrived_2
        ))
        isSpeaking = true
        logD("cctv:isSpeaking = true = $isSpeaking")
    }

    // Same map and content layering as the arrived screen; only the Scaffold body differs.
    Box(modifier = Modifier.fillMaxSize()) {
        AnimatedVisibility(
            visible = isLoadMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (isShowMapView) 1.0f else 0.0f),
            ) {
                Mapview(
                    mainActivityViewModel = mainActivityViewModel,
                    mode = MapViewMode.POI,
                    mapViewTitle = ShuttleBusConstant.getPoiShuttleBus(context).poiName,
                    poiItem = ShuttleBusConstant.getPoiShuttleBus(context = context),
                    back = { isShowMapView = false },
                    bottomBarSelectIndex = { index ->
                        bottomBarSelectIndex(index)
                        isShowMapView = false
                    }
                )
            }
        }

        AnimatedVisibility(
            visible = !isShowMapView, // 根据条件决定是否显示
            enter = EnterTransition.None,
            exit = ExitTransition.None,
        ) {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    ShuttleBusHasArrivedContent(error = error, back = back)
                },
                bottomBar = {
                    ShuttleBusHasArrivedMap(
                        mainActivityViewModel = mainActivityViewModel,
                        isLoadMapView = isLoadMapView,
                        isShowMapView = isShowMapView,
                        onMapClick = {
                            isLoadMapView = true
                            isShowMapView = true
                        },
                        bottomBarSelectIndex = bottomBarSelectIndex,
                    )
                },
            ) {
                // The body shows the not-arrived text, with the CCTV error title in its place when
                // error is set.
                ShuttleBusNotArrivedOverlay(
                    innerPadding = it,
                    focusRequester = focusRequester,
                    error = error,
                )
            }
        }
    }

    BackButtonHandler(
        onBack = {
            if (isShowMapView) {
                isShowMapView = false
            } else {
                back()
                mainActivityViewModel.emptyRouteResponseDto()
            }
        },
    )

    var countFocusRequester by remember { mutableStateOf(0) }
    // Same five-try focus retry as the arrived screen, aimed at the not-arrived body.
    LaunchedEffect(Unit) {
        // 重复请求焦点，最多 5 次
        while (countFocusRequester < 5) {
            delay(200)
            focusManager.moveFocus(FocusDirection.Down)
            focusRequester.requestFocuseSafe()
            countFocusRequester++
        }
    }
}

/**
 * Builds and speaks one utterance: shuttle_bus_has_arrived_1 followed by either the detailed text
 * or shuttle_bus_has_arrived_5.
 */
fun speakCCTVState(
    context: Context,
    isShowInfo: Boolean,
    isObstacles: Boolean,
    people: Int
) {
    val detailedDescription = buildString {
        append(context.getString(R.string.shuttle_bus_has_arrived_1))
        // With isShowInfo true, the format arguments are "is" or "is no" depending on isObstacles,
        // then the people count; for example, an obstacle and 3 people pass ("is", 3).
        append(if (isShowInfo) context.getString(R.string.shuttle_bus_has_arrived_2, if (isObstacles) "is" else "is no", people) else context.getString(R.string.shuttle_bus_has_arrived_5))
    }
    speak(detailedDescription)
}

/**
 * 班车页面顶部栏：标题与返回，下方为 CCTV 错误提示或网络状态
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
internal fun ShuttleBusHasArrivedContent(error: RequestError?, back: () -> Unit) {
    // A title bar above one status row: the CCTV tip when error is non-null, otherwise
    // TopBarInternetState with false.
    Column {
        TopAppBar(
            title = {
                // The title is shown but hidden from screen readers. 200 dp wide; the bar sets
                // the height.
                Box(modifier = Modifier.width(200.dp), contentAlignment = Alignment.Center) {
                    SingleLineText(
                        text = stringResource(R.string.shuttle_bus_shuttle_bus),
                        modifier = Modifier.semantics(properties = PageTitleSemantics),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h2.copy(color = MaterialTheme.colors.onPrimary)
                    )
                }
            },
            navigationIcon = { TopBarBackIconNotFocus(BackCallback(back)) },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colors.primary)
        )
        // Any non-null error, whatever its content, swaps the network row for the CCTV tip.
        if (error != null) {
            CctvTips()
        } else {
            TopBarInternetState(false)
        }
    }
}

/**
 * 班车页面底部栏：第三项加载并显示地图，其余交给 bottomBarSelectIndex
 */
@Composable
internal fun ShuttleBusHasArrivedMap(
    mainActivityViewModel: MainActivityViewModel,
    isLoadMapView: Boolean,
    isShowMapView: Boolean,
    onMapClick: () -> Unit,
    bottomBarSelectIndex: (Int) -> Unit,
) {
    // Gives the bottom bar an opaque rectangular background; index 2 goes to onMapClick, which
    // both screens use to load and show the map.
    Column(modifier = Modifier.background(MaterialTheme.colors.background, RectangleShape)) {
        NormalBottomBar(mainActivityViewModel) { index ->
            if (index == 2) onMapClick() else bottomBarSelectIndex(index)
        }
    }
}

/**
 * 班车未到达内容：标题（CCTV 出错时为错误提示）与说明，合并为一个可聚焦的朗读节点
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
internal fun ShuttleBusNotArrivedOverlay(
    innerPadding: PaddingValues,
    focusRequester: FocusRequester,
    error: RequestError?,
) {
    // The true argument to semantics sets mergeDescendants, so both texts are read as one node.
    // The requester attached here is what each screen's retry loop focuses.
    Column(
        modifier = Modifier
            .padding(innerPadding)
            .padding(start = 28.dp, top = 24.dp, end = 28.dp)
            .semantics(true, EmptySemanticsBlock)
            .focusRequester(focusRequester)
            .focusGroup()
    ) {
        // The title switches to response_error_cctv when error is non-null; the description below
        // stays the same in both cases.
        Text(
            text = stringResource(if (error == null) R.string.shuttle_bus_not_arrived_1 else R.string.response_error_cctv),
            modifier = Modifier
                .padding(bottom = 20.dp)
                .semantics(properties = PageTitleSemantics),
            style = MaterialTheme.typography.h1.copy(color = MaterialTheme.colors.onBackground)
        )
        // This shuttle_bus_not_arrived_2 text is also the second half of the utterance spoken on
        // entry, so the visible body matches what is read aloud.
        Text(
            text = stringResource(R.string.shuttle_bus_not_arrived_2),
            modifier = Modifier.padding(bottom = 12.dp),
            style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onBackground)
        )
    }
}
