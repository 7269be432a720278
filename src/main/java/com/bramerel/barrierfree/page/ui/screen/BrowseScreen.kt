/*
 * Composable screens for browsing places: the categories of one building, nearby landmarks,
 * restaurants, restrooms and the POIs of one category, plus the shared rows, bars and texts they
 * are built from. Each screen stacks two layers in a Box. The lower layer is a Mapview that is
 * composed only once the map has been requested, then stays alive and is shown or hidden through
 * its alpha. The upper layer is a Scaffold list that leaves composition while the map is visible.
 * Remembered MutableState holders for map, loading, error and title state are shared by the list,
 * the map callbacks and a BackButtonHandler, which closes the map first, then an error state where
 * the screen has one, and only then calls back. Data comes from BrowseViewModel, from
 * MainActivityViewModel state or from constant lists, and on opening most screens clear focus and
 * move it to the back button.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.ui.common.BackButtonHandler
import com.bramerel.barrierfree.page.viewmodel.BrowseViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Place
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.model.PoiItem
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.bramerel.barrierfree.R
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.icons.filled.Home
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.focusable
import androidx.compose.material.BottomAppBar
import androidx.compose.material.icons.filled.LocationOn
import com.bramerel.barrierfree.page.navigation.isOutDoor
import com.bramerel.barrierfree.page.utils.requestFocuseSafe
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import android.content.Context
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.MaterialTheme
import com.bramerel.barrierfree.page.constant.CategoryConstant
import com.bramerel.barrierfree.page.ui.common.DividerItem
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import com.bramerel.barrierfree.page.ui.theme.divider
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import kotlin.math.roundToInt
import androidx.compose.material.ProvideTextStyle
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.bramerel.barrierfree.page.constant.NearbyLandmarkConstant
import com.bramerel.barrierfree.page.constant.ShuttleBusConstant
import com.bramerel.barrierfree.page.ui.common.Loading
import com.bramerel.barrierfree.page.ui.common.NormalBottomBar
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState
import com.bramerel.barrierfree.page.ui.theme.BramerelColor_1
import com.bramerel.barrierfree.page.ui.theme.BramerelColor_7
import com.bramerel.barrierfree.page.utils.getBuildingName

/**
 * Shows the POI categories of one building above a map that loads lazily. Picking a category calls
 * next with that category and this building. The bottom bar reaches the map only through
 * BottomBarSelectLambda, which receives the state holders rather than their values.
 */
@Composable
fun BrowseBuildingCategoryScreen(
    mainActivityViewModel: MainActivityViewModel,
    indoorBuildingInfo: IndoorBuildingInfo,
    back: () -> Unit,
    next: (CategoryItem, IndoorBuildingInfo) -> Unit,
    bottomBarSelectIndex: (Int) -> Unit
) {
    val context = LocalContext.current
    // Calling viewModel() without arguments scopes BrowseViewModel to the nearest
    // ViewModelStoreOwner. The same instance, with its category list and loading flags, is
    // therefore returned on every recomposition, and the emptiness check in the effect below can
    // skip a repeat fetch.
    val browseViewModel: BrowseViewModel = viewModel()
    // Read once per composition and handed unchanged to BrowseScreenContent, which decides between
    // loading, error and the category list.
    val buildingCategoryList = browseViewModel.buildingCategoryList
    // The fetch runs once per building, not on every recomposition. It starts only when no
    // categories are held and no request is in flight, so recompositions send no duplicate requests.
    LaunchedEffect(indoorBuildingInfo.buildingId) {
        if (buildingCategoryList.isEmpty() && browseViewModel.isLoadingBuildingCategory.not()) {
            val buildingId = indoorBuildingInfo.buildingId
            browseViewModel.getPoiCategoryWithinBuilding(buildingId)
        }
    }
    // The state holders themselves go to the bottom bar's map action so it can set both flags. Loading
    // the map and showing it are kept apart, so a loaded map can be hidden without leaving composition.
    val isShowMapViewState = remember {
        // Starts false, so the category list is the first thing shown.
        mutableStateOf(false)
    }
    var isShowMapView by isShowMapViewState

    // 是否需要加载地图界面
    val isLoadMapViewState = remember {
        // Starts false, so no Mapview is composed on the first frame. This function never writes
        // the flag; only the holder passed to BottomBarSelectLambda can change it.
        mutableStateOf(false)
    }
    val isLoadMapView by isLoadMapViewState

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // With EnterTransition.None and ExitTransition.None this AnimatedVisibility acts as a
        // plain conditional that adds the map without any animation.
        AnimatedVisibility(
            visible = isLoadMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            // The map stays composed once loaded and is only hidden while the category list is shown
            Column(
                modifier = Modifier.fillMaxSize().alpha(if (isShowMapView) 1f else 0f)
            ) {
                // Builds the map in HOME mode, titled with the building's default name and with no
                // POI. Its back action wraps the shown-state holder. Its bottom bar callback hides
                // the map before forwarding the index, so the list is visible again if navigation
                // stays on this screen.
                Mapview(
                    mainActivityViewModel,
                    MapViewMode.HOME,
                    indoorBuildingInfo.nameDefault,
                    null,
                    HideMapViewAction(isShowMapViewState),
                    { index ->
                        isShowMapView = false
                        bottomBarSelectIndex(index)
                    }
                )
            }
        }

        // Drawn after the map in the Box, so it sits on top. Because it leaves composition while
        // the map is shown, anything remembered inside the Scaffold is rebuilt each time the map
        // is hidden.
        AnimatedVisibility(
            visible = isShowMapView.not(),
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            // The Scaffold hands its inner padding as it to BrowseScreenContent, which passes it
            // to the category list so rows are not drawn under the bars.
            Scaffold(
                // top appbar
                topBar = {
                    BrowseScreenTopBar(indoorBuildingInfo.nameDefault, back)
                },
                bottomBar = {
                    NormalBottomBar(
                        mainActivityViewModel,
                        bottomBarSelectIndex = BottomBarSelectLambda(bottomBarSelectIndex, isLoadMapViewState, isShowMapViewState)
                    )
                }
            ) {
                BrowseScreenContent(
                    browseViewModel,
                    indoorBuildingInfo,
                    context,
                    buildingCategoryList,
                    next,
                    it
                )
            }
        }
    }
    // System back closes the map if it is visible, otherwise it leaves the screen.
    BackButtonHandler(
        onBack = {
            if (isShowMapView) {
                isShowMapView = false
            } else {
                back.invoke()
            }
        }
    )
}

/**
 * Lists nearby landmarks from NearbyLandmarkConstant, leaving out the one in the building the user
 * is currently in. A tap hands the landmark and the loading, error, title and list holders to
 * NearbyLandmarkClickAction. While loading a spinner shows, and in the error state the title text
 * shows centred instead of the list.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BrowseNearbyLandmarksScreen(
    mainActivityViewModel: MainActivityViewModel,
    title: String,
    back: () -> Unit,
    toCategory: (IndoorBuildingInfo) -> Unit,
    toPoiDetail: (PoiItem) -> Unit,
    bottomBarSelectIndex: (Int) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // checkNotNull throws IllegalStateException with this message when no owner is provided,
    // instead of creating the view model without a store.
    val browseViewModel: BrowseViewModel = viewModel(
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        },
    )
    // This composable never reads this list. It only passes the holder to
    // NearbyLandmarkClickAction.
    val poiItemsList = remember {
        mutableStateListOf<PoiItem>()
    }
    // The state holders themselves go to the landmark click, which sets them while it looks up the
    // landmark's entrance.
    val isLoadingState = remember { mutableStateOf(false) }
    var isLoading by isLoadingState
    val isErrorState = remember {
        mutableStateOf(false)
    }
    var isError by isErrorState
    // Seeded from title without a remember key, so a later change of the title parameter is only
    // picked up when the back handler resets it.
    val showTitleState = remember {
        mutableStateOf(title)
    }
    var showTitle by showTitleState
    // Reading through the delegate subscribes this composable, so a new location recomposes the
    // list and re-evaluates which dataset is used.
    val indoorLocation by mainActivityViewModel.mainActivityState.indoorLocation
    val indoorBuildingInfo by mainActivityViewModel.mainActivityState.indoorBuildingInfo
    // Recomputed when indoorLocation changes, because the remember key changes. The result only
    // matters outdoors, where it chooses the full landmark dataset.
    val isMTRVenueRange by
        remember(indoorLocation) {
            derivedStateOf {
                Configs.isVenueRange(
                    indoorLocation,
                    context,
                )
            }
        }
    // the factory is remembered, a new requester is taken from it on every composition
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current
    val isShowMapViewState = remember { mutableStateOf(false) }
    var isShowMapView by isShowMapViewState
    // Only the bottom button sets this, and nothing resets it, so once opened the map stays
    // composed for the life of the screen.
    var isLoadMapView by remember { mutableStateOf(false) }

    // 延迟加载 mapview
    Box(Modifier.fillMaxSize()) {
        AnimatedVisibility(
            visible = isLoadMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None,
        ) {
            Column(
                Modifier
                    .fillMaxSize()
                    .alpha(if (isShowMapView) 1.0f else 0.0f),
            ) {
                // The trailing lambda is the bottom bar callback. Here the index is forwarded
                // before the map is hidden, the reverse of the order on the other screens.
                Mapview(
                    mainActivityViewModel,
                    MapViewMode.HOME,
                    showTitle,
                    null,
                    HideMapViewAction(isShowMapViewState),
                ) {
                    bottomBarSelectIndex(it)
                    isShowMapView = false
                }
            }
        }
        AnimatedVisibility(
            visible = !isShowMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None,
        ) {
            Scaffold(
                // title
                topBar = {
                    TopAppBar(
                        title = {
                            Text(showTitle)
                        },
                        navigationIcon = {
                            IconButton(
                                onClick = {
                                    if (isError) {
                                        isError = false
                                    } else {
                                        back()
                                    }
                                },
                                modifier = Modifier.focusRequester(focusRequester),
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.ArrowBack,
                                    contentDescription = "Localized description",
                                    Modifier.size(24.dp), // 设置大小为24x24
                                )
                            }
                        },
                        modifier = Modifier.height(48.dp),
                    )
                },
                bottomBar = {
                    Button(
                        onClick = {
                            isLoadMapView = true
                            isShowMapView = true
                        },
                        modifier = Modifier
                            .padding(horizontal = 20.dp, vertical = 8.dp)
                            .fillMaxWidth(),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Place,
                            contentDescription = null,
                        )
                    }
                },
            ) { paddingValues ->
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                ) {
                    // Loading takes priority over error, and error over the list, so a stale error
                    // stays hidden while a new lookup runs.
                    if (isLoading) {
                        CircularProgressIndicator(Modifier.align(Alignment.Center))
                    } else if (isError) {
                        // The error state has no separate message. It repeats the current title in
                        // the centre of the screen.
                        Text(
                            text = showTitle,
                            modifier = Modifier.align(Alignment.Center),
                        )
                    } else {
                        LazyColumn(
                            Modifier
                                .fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            contentPadding = PaddingValues(vertical = 8.dp),
                        ) {
                            // Outdoors the venue range picks the full list, indoors only the MTR
                            // exhibition station does; landmarks in the current building are left out.
                            val fullDataset = if (indoorLocation?.isOutDoor() == true) isMTRVenueRange
                            else Configs.isMTRExhibitionStation(indoorLocation?.building)
                            // Worked case: outdoors with isMTRVenueRange true, the full list is
                            // requested. Indoors in building B, the choice is
                            // Configs.isMTRExhibitionStation(B). With no location at all,
                            // isOutDoor() == true is false, so the indoor branch runs with a null
                            // building.
                            val landmarks = NearbyLandmarkConstant.getNearbyLandmarksList(context, fullDataset)
                                .filter { it.buildingId != mainActivityViewModel.currentIndoorLocation?.building }
                            // Items carry no key, so rows are identified by position in the
                            // filtered list.
                            items(landmarks) { landmark ->
                                BrowseListItem(
                                    NearbyLandmarkClickAction(
                                        landmark, poiItemsList, scope, showTitleState, browseViewModel,
                                        mainActivityViewModel, toPoiDetail, isLoadingState,
                                        mainActivityViewModel.mainActivityState.indoorBuildingInfo,
                                        mainActivityViewModel.mainActivityState.indoorLocation, isErrorState
                                    )
                                ) {
                                    // The entrance keyword goes under the name when there is one
                                    Column {
                                        Text(landmark.nameDefault)
                                        // isNotBlank also skips text made only of spaces, so such
                                        // a landmark shows just its name.
                                        if (landmark.info.isNotBlank()) {
                                            Text(landmark.info)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Back order: visible map first, then the error state, which also restores the original title,
    // then leaving the screen.
    BackButtonHandler {
        if (isShowMapView) {
            isShowMapView = false
        } else {
            if (isError) {
                isError = false
                showTitle = title
            } else {
                back()
            }
        }
    }

    // reset focus when the screen opens
    LaunchedEffect(Unit) {
        focusManager.clearFocus(true)
        focusRequester.requestFocus()
    }
}

/**
 * Restaurant list screen with the same map layering. The list itself comes from RestaurantList,
 * which receives the loading and error flags as plain values together with the detail and phone
 * callbacks.
 */
@Composable
@OptIn(ExperimentalAnimationApi::class, ExperimentalComposeUiApi::class)
fun BrowseRestaurantsScreen(
    mainActivityViewModel: MainActivityViewModel,
    title: String,
    back: () -> Unit,
    toPoiDetail: (poi: PoiItem) -> Unit,
    bottomBarSelectIndex: (index: Int) -> Unit,
) {
    val context = LocalContext.current
    var isLoading by remember {
        mutableStateOf(
            false
        )
    }
    var isError by remember {
        mutableStateOf(
            false
        )
    }
    // Reset to title by the back handler when the error state is cleared.
    var showTitle by remember { mutableStateOf(title) }   // 顶部/Toolbar 标题
    // Destructuring takes the first requester from the remembered factory. It is attached to the
    // back button inside TopBar.
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current

    val isShowMapViewState = remember {
        mutableStateOf(
            false
        )
    }
    var isShowMapView by isShowMapViewState
    val isLoadMapViewState = remember {
        mutableStateOf(false)
    }
    // This function never assigns the flag; only BottomBarSelectLambda receives its holder.
    val isLoadMapView by isLoadMapViewState

    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // 底层地图（AnimatedVisibility + 子内容）
        AnimatedVisibility(
            visible = isLoadMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            // 地图未显示时保持已加载但透明
            val mapViewModifier = Modifier
                .fillMaxSize()
                .alpha(if (isShowMapView) 1f else 0f)

            Column(
                modifier = mapViewModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The first callback (the map's back arrow) hides the map. The second forwards a
                // bottom bar index and returns to the list while leaving the map loaded.
                Mapview(mainActivityViewModel, MapViewMode.HOME, showTitle, null, HideMapViewAction(isShowMapViewState)) { index ->
                    bottomBarSelectIndex(index)
                    // Hiding after forwarding means that, if the index keeps the user on this
                    // screen, the list comes back with the map still loaded.
                    isShowMapView = false
                }
            }
        }

        // 上层 UI（条件显示）
        AnimatedVisibility(
            visible = !isShowMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            Scaffold(
                topBar = {
                    TopBar(
                        focusRequester = focusRequester,
                        title = {
                            Text(
                                text = when {
                                    // In the error state the title is the fixed browse_restaurants
                                    // string rather than showTitle.
                                    isError -> stringResource(id = R.string.browse_restaurants)
                                    else -> showTitle
                                },
                                modifier = Modifier
                                    .padding(end = 50.dp),
                                overflow = TextOverflow.Ellipsis, // 文本溢出时显示省略号
                                maxLines = 1 ,
                                color = MaterialColor.NeutralWhite600,
                                style = MaterialTypography.BodyXXLMedium
                            )
                        },
                        onBack = {
                            // 返回按钮点击：关闭错误状态或调用传入的 back 回调
                            when {
                                isError -> {
                                    // The toolbar back only clears the error; unlike the system
                                    // back handler it does not reset showTitle.
                                    isError = false
                                }

                                else -> back()
                            }

                        }
                    )
                },
                bottomBar = {
                    // 底部栏：切换到地图或其它页面
                    NormalBottomBar(
                        mainActivityViewModel = mainActivityViewModel,
                        bottomBarSelectIndex = BottomBarSelectLambda(bottomBarSelectIndex, isLoadMapViewState, isShowMapViewState)
                    )
                },
            ) { innerPadding ->
                val innerModifier = Modifier.padding(innerPadding)
                // Phone links are passed up with the current Android context, which
                // callPhoneNumber receives together with the number.
                RestaurantList(
                    modifier = innerModifier,
                    isLoading = isLoading,
                    isError = isError,
                    onItemClick = toPoiDetail,
                    onLinkPhone = { phoneNumber -> callPhoneNumber(phoneNumber, context) },
                )
            }

        }
    }

    // Same order as the other screens: map, then error with a title reset, then back.
    BackButtonHandler(onBack = {
        if(isShowMapView){
            isShowMapView = false
        }else if (isError) {
            isError = false
            showTitle = title
        } else {
            back()
        }
    })

    LaunchedEffect(Unit) {
        focusManager.clearFocus(true)
        focusRequester.requestFocus()
    }
}

/**
 * Restroom list screen. It holds each flag as a MutableState and uses .value rather than
 * delegates, and it builds its own two-item bottom navigation instead of NormalBottomBar. The rows
 * come from ShuttleBusConstant.getRestroomsList(context), a fixed list, so nothing is fetched.
 */
@Composable
fun BrowseRestroomsScreen(
    mainActivityViewModel: MainActivityViewModel,
    title: String,
    back: () -> Unit,
    toPoiDetail: (PoiItem) -> Unit,
    bottomBarSelectIndex: (Int) -> Unit,
) {
    val context = LocalContext.current
    val isShowMapView = remember { mutableStateOf(false) }
    val isError = remember { mutableStateOf(false) }
    val showTitle = remember { mutableStateOf(title) }
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current
    // Nothing in this screen sets it true, so the spinner branch is reached only if another holder
    // of this state changes it.
    val isLoading = remember { mutableStateOf(false) }
    val isLoadMapView = remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize()) {
        AnimatedVisibility(
            visible = isLoadMapView.value,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            // The map stays composed once loaded and is only hidden while the list is shown.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (isShowMapView.value) 1F else 0F)
            ) {
                // The bottom bar callback hides the map before forwarding the index, as on the
                // building category screen.
                Mapview(
                    mainActivityViewModel,
                    MapViewMode.HOME,
                    showTitle.value,
                    null,
                    HideMapViewAction(isShowMapView),
                    { index ->
                        isShowMapView.value = false
                        bottomBarSelectIndex(index)
                    }
                )
            }
        }
        AnimatedVisibility(
            visible = !isShowMapView.value,
            enter = EnterTransition.None,
            exit = ExitTransition.None,
        ) {
            Scaffold(
                topBar = {
                    TopAppBar(
                        backgroundColor = Color.Transparent,
                        contentColor = Color.Transparent,
                    ) {
                        // Leading 10 dp gap before the title row, since this app bar has no
                        // navigation icon slot.
                        Spacer(modifier = Modifier.width(10.dp))
                        Row(
                            Modifier
                                .weight(1F)
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1F) gives the title all width left after the back button.
                            // With maxLines 1 and no overflow set, a long title is cut off at the
                            // edge.
                            Text(
                                modifier = Modifier
                                    .padding(end = Dp(10F))
                                    .weight(1F),
                                text = showTitle.value,
                                color = Color.Black,
                                maxLines = 1,
                                style = TextStyle(
                                    fontSize = 14.sp,
                                    lineHeight = 12.sp,
                                ),
                            )

                            // The back button sits at the end of the row, 32 dp in size. It
                            // carries the requester that the launch effect focuses.
                            IconButton(
                                onClick = {
                                    if (isError.value) {
                                        isError.value = false
                                    } else {
                                        back()
                                    }
                                },
                                modifier = Modifier
                                    .focusRequester(focusRequester)
                                    .wrapContentSize(Alignment.Center)
                                    .size(size = 32.dp)

                            ) {
                                Icon(
                                    painter = painterResource(id = com.bramerel.map.mapxusmap.R.drawable.map_back_black),
                                    contentDescription = "",
                                    tint = Color.Black
                                )
                            }
                        }
                    }
                },
                bottomBar = {
                    BottomNavigation {
                        // The home item forwards index 0 directly without touching the map flags.
                        BottomNavigationItem(
                            selected = false,
                            onClick = { bottomBarSelectIndex(0) },
                            icon = { Icon(Icons.Default.Home, contentDescription = null) },
                        )
                        // The map item loads and shows the map in one tap. It stays unselected
                        // while the list is visible, because this bar leaves composition whenever
                        // the map is shown.
                        BottomNavigationItem(
                            selected = isShowMapView.value,
                            onClick = {
                                isLoadMapView.value = true
                                isShowMapView.value = true
                            },
                            icon = { Icon(Icons.Default.Place, contentDescription = null) },
                        )
                    }
                },
            ) { paddingValues ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                ) {
                    if (isLoading.value) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    } else if (isError.value) {
                        // The error state shows the no_result_nearby message instead of the list.
                        NoResultText(stringResource(R.string.no_result_nearby))
                    } else {
                        // A tap opens the restroom and clears both flags
                        PoiNameList(ShuttleBusConstant.getRestroomsList(context)) {
                            toPoiDetail(it)
                            isLoading.value = false
                            isError.value = false
                        }
                    }
                }
            }
        }
    }
    // Same order as the other screens: a visible map is closed first, an error is cleared and the
    // title restored, and only otherwise the screen is left.
    BackButtonHandler {
        when {
            isShowMapView.value -> {
                isShowMapView.value = false
            }

            isError.value -> {
                isError.value = false
                showTitle.value = title
            }

            else -> {
                back()
            }
        }
    }

    LaunchedEffect(key1 = Unit) {
        focusManager.clearFocus(force = true)
        focusRequester.requestFocus()
    }
}

/**
 * Lists the POIs of one category and picks one of three searches: an outdoor search around the
 * current coordinates, a venue search when the user is inside this building, or a building search
 * otherwise. Focus follows the state, going to a focusable loading box while loading or on error,
 * and to the back button once results arrive. Each tap calls next with the chosen PoiItem.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BrowseScreen(
    mainActivityViewModel: MainActivityViewModel,
    categoryItem: CategoryItem,
    indoorBuildingInfo: IndoorBuildingInfo,
    back: () -> Unit,
    next: (poiItem: PoiItem) -> Unit,
    bottomBarSelectIndex: (Int) -> Unit
) {
    // Kept as State objects rather than delegates, so .value is read inside the search effect and
    // the list, where it is needed.
    val indoorLocation = mainActivityViewModel.mainActivityState.indoorLocation
    val venueInfo = mainActivityViewModel.mainActivityState.venueInfo
    val context = LocalContext.current
    val model: BrowseViewModel = viewModel()
    val poiItemsList = model.poiItemsList
    val loading = model.isLoading
    val error = model.isError
    // Remembered without a key, so the id is fixed at first composition. A null id becomes an
    // empty string.
    val buildingId = remember { indoorBuildingInfo.buildingId ?: "" }
    // Two requesters from one factory: the first goes to the back button, the second to the
    // loading and error box.
    val (focusRequester, focusLoading) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current
    // Reruns whenever loading, error or the list changes. Loading or error moves focus to the box;
    // a finished, non-empty list moves it to the back button. A finished empty list leaves focus
    // where it is.
    LaunchedEffect(loading, error, poiItemsList) {
        if (loading || error) {
            focusManager.clearFocus(true)
            focusLoading.requestFocuseSafe()
        } else if (poiItemsList.isNotEmpty()) {
            focusManager.clearFocus(true)
            focusRequester.requestFocuseSafe()
        }
    }
    // Each change of the loading flag passes the current list to mainActivityViewModel, so after a
    // search finishes (loading true to false) it holds the new results.
    LaunchedEffect(loading) {
        mainActivityViewModel.setBrowsePoiItemsList(poiItemsList)
    }

    //init search data
    if (poiItemsList.isEmpty() && !model.isLoading && !model.isError) {
        LaunchedEffect(Unit) {
            // Outdoors the category's display name is the query. A missing coordinate falls back
            // to 0.0.
            if (indoorLocation.value?.isOutDoor() == true) {
                model.searchOutDoorPoi(
                    context,
                    context.getString(categoryItem.categoryName),
                    LatLng(indoorLocation.value?.latitude ?: 0.0, indoorLocation.value?.longitude ?: 0.0))
            } else {
                // Indoors the venue search is used only when the user is in this screen's
                // building. Otherwise the building search runs with the category filters.
                if (
                    indoorLocation.value?.building == buildingId
                ) {
                    // With no venueInfo nothing is requested, and the screen stays in its empty
                    // state.
                    venueInfo.value?.let { venueInfo ->
                        val keyword = if (categoryItem.categoryName == R.string.nearby_shuttle_bus) context.getString(R.string.shuttle_bus_drop_off_b) else ""
                        model.getPoiNearByInVenue(context, keyword, categoryItem.categoryList, indoorLocation.value, venueInfo)
                    }
                } else {
                    model.getPoiInBuilding(
                        poiFilter = categoryItem.categoryList,
                        buildingId = buildingId,
                        currentBuilding = indoorBuildingInfo
                    )
                }
            }
        }
    }
    val showMapViewState = remember { mutableStateOf(false) }
    var showMapView by showMapViewState
    var isLoadMapView by remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize()) {
        // Once loaded, the map stays composed and is only hidden through its alpha
        AnimatedVisibility(
            visible = isLoadMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            Column(modifier = Modifier.fillMaxSize().alpha(if (showMapView) 1.0f else 0.0f)) {
                // Unlike the other screens the map opens in CATEGORY mode, titled with the
                // category's name. Its back action is built by BrowseScreenHideMapAction from the
                // holder.
                Mapview(
                    mainActivityViewModel = mainActivityViewModel,
                    mode = MapViewMode.CATEGORY,
                    mapViewTitle = context.getString(categoryItem.categoryName),
                    poiItem = null,
                    back = BrowseScreenHideMapAction(showMapViewState),

                    bottomBarSelectIndex = { index ->
                        showMapView = false
                        bottomBarSelectIndex(index)
                    }
                )
            }
        }
        AnimatedVisibility(
            visible = !showMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = { Text(text = context.getString(categoryItem.categoryName)) },
                        navigationIcon = {
                            IconButton(onClick = back, modifier = Modifier.focusRequester(focusRequester)) {
                                Icon(Icons.Filled.ArrowBack, contentDescription = null)
                            }
                        }
                    )
                },
                bottomBar = {
                    BottomAppBar {
                        // The only bottom bar action. It loads the map and shows it in one step.
                        IconButton(onClick = {
                            isLoadMapView = true
                            showMapView = true
                        }) {
                            Icon(Icons.Filled.LocationOn, contentDescription = null)
                        }
                    }
                },
                content = { paddingValues ->
                    Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                        // This box is focusable so that screen reader focus has somewhere to land
                        // while no rows exist. On error it stays empty apart from that focus.
                        if (loading || error) {
                            // loading and error states take the focus
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .focusRequester(focusLoading)
                                    .focusable()
                            ) {
                                if (loading) {
                                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                                }
                            }
                        } else {
                            // With no fix or outdoors a row gives the distance and address, indoors
                            // the floor and building.
                            val indoor = indoorLocation.value
                            LazyColumn(modifier = Modifier.fillMaxSize()) {
                                // items with a null key and a content type from PoiItemTypeLambda,
                                // so rows are identified by position.
                                items(poiItemsList.size, null, PoiItemTypeLambda(poiItemsList)) {
                                    val poiItem = poiItemsList[it]
                                    if (indoor == null || indoor.isOutDoor()) {
                                        // Worked case: a POI 12.6 m away gets the meters string
                                        // formatted with 13, since roundToInt rounds half up, then
                                        // the separator and the converted address.
                                        NameAndAddressContentList(
                                            Configs.convertPoiName(poiItem, context),
                                            stringResource(R.string.meters, poiItem.distance.roundToInt()) +
                                                "  -  " + Configs.convertPoiAddress(poiItem, context),
                                            Modifier.clickable(onClick = PoiItemClickAction(next, poiItem))
                                        )
                                    } else {
                                        NameAndFloorContentList(indoor, categoryItem, poiItem, PoiItemClickAction(next, poiItem))
                                    }
                                }
                            }
                        }
                    }
                }
            )
        }
    }

    // Only the map needs closing before back, since this screen keeps no error flag of its own.
    BackButtonHandler {
        //判断当前是否为地图页面
        if (showMapView) {
            showMapView = false
        } else {
            back()
        }
    }
}

/**
 * Select POI category.
 */
@Composable
private fun CategoryList(
    context: Context,
    buildingId: String,
    buildingCategoryList: List<PoiCategoryInfo>?,
    paddingValues: PaddingValues,
    select: (CategoryItem) -> Unit,
) {
    // Recomputed on every composition; the filtering is not remembered.
    var showCategoryList = listOf<CategoryItem>()
    val list = ArrayList<CategoryItem>()
    // Keep only the categories that the building has at least one POI category for
    CategoryConstant.getCategoryList(buildingId).forEachIndexed categoryLoop@{ _, item ->
        if (item.categoryName != R.string.nearby_landmarks) {
            // An item matches once any of its category strings is found in any building category.
            // return@categoryLoop then jumps to the next item, so each item is added at most once.
            // For example, an item with two strings that both match is added after the first
            // match.
            for (category in item.categoryList) {
                // A null list matches nothing, so the category list ends up empty.
                buildingCategoryList?.forEachIndexed { _, poiCategoryInfo ->
                    if (poiCategoryInfo.category.contains(category)) {
                        list.add(item)
                        return@categoryLoop
                    }
                }
            }
        }
    }
    showCategoryList = list

    // A null list draws nothing at all; an empty, non-null list draws an empty LazyColumn.
    if (buildingCategoryList != null) {
        LazyColumn(modifier = Modifier.padding(paddingValues)) {
            items(showCategoryList.size, null, CategoryListItemsContentType(showCategoryList)) {
                val item = showCategoryList[it]
                // The whole row width is clickable and hands the item to select.
                SingleLineText(
                    text = stringResource(item.categoryName),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = CategoryListItemClick(select, item))
                )
            }
        }
    }
}

/**
 * Xxx Contact Name
 *
 * xxx address
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NameAndAddressContentList(
    text: String,
    secondaryText: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes on the outer Column, so a clickable passed in covers both the row
    // and its divider.
    Column(modifier = modifier.fillMaxWidth()) {
        ListItem(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            secondaryText = {
                SingleLineText(
                    secondaryText,
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.onSurface)
                )
            },
            text = {
                SingleLineText(
                    text,
                    style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSurface)
                )
            }
        )
        // The divider starts 28 dp in from the left and uses the theme's divider colour.
        DividerItem(Modifier.padding(start = 28.dp), MaterialTheme.colors.divider)
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NameAndFloorContentList(
    indoorLocation: IndoorLocation?,
    categoryItem: CategoryItem,
    poiItem: PoiItem,
    click: () -> Unit,
) {
    val context = LocalContext.current
    // Computed on every composition and used as the row's main text.
    var poiName = Configs.convertPoiName(poiItem, context)
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .clickable { click() }
    ) {
        // The secondary line has three cases. A POI in another building shows floor and building.
        // A POI in the current building shows its distance first when the category includes
        // facility.restroom or the floor matches. Anything else shows floor and building only.
        // With no location, neither of the first two cases applies unless the POI's buildingId is
        // null.
        ListItem(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            secondaryText = {
                var floorText: String
                // Distance is only shown in the current building, on the current floor or for restrooms
                val text = if (indoorLocation != null && indoorLocation.building != poiItem.buildingId) {
                    "${poiItem.floor}  -  ${poiItem.buildingName}"
                } else if (poiItem.buildingId == indoorLocation?.building &&
                    (categoryItem.categoryList.contains("facility.restroom") ||
                        poiItem.floor == indoorLocation?.floor)
                ) {
                    stringResource(R.string.meters, poiItem.distance.roundToInt()) +
                        "  -  ${poiItem.floor}  -  ${poiItem.buildingName}"
                } else {
                    "${poiItem.floor}  -  ${poiItem.buildingName}"
                }
                floorText = text.replace(
                    context.getString(R.string.replace_floor_name),
                    context.getString(R.string.floor)
                )
                floorText = Configs.convertPoiFloor(poiItem, floorText, context)
                SingleLineText(
                    floorText,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .clearAndSetSemantics { contentDescription = floorText },
                    style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.onSurface)
                )
            },
            text = {
                SingleLineText(
                    poiName,
                    style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSurface)
                )
            }
        )
        // Same inset divider as the address rows.
        DividerItem(Modifier.padding(start = 28.dp), MaterialTheme.colors.divider)
    }
}

/**
 * The categories a building has POIs in. While they load a loading line shows, and a building
 * with none gets a message naming it.
 */
@Composable
fun BrowseScreenContent(
    browseViewModel: BrowseViewModel,
    indoorBuildingInfo: IndoorBuildingInfo,
    context: Context,
    buildingCategoryList: List<PoiCategoryInfo>,
    next: (CategoryItem, IndoorBuildingInfo) -> Unit,
    paddingValues: PaddingValues
) {
    // Loading wins over error, so the no-result message only shows after a finished request.
    if (browseViewModel.isLoadingBuildingCategory) {
        Loading()
    } else if (browseViewModel.isErrorBuildingCategory) {
        // The message names the building through getBuildingName.
        NoResultText(stringResource(R.string.no_result_within_building, indoorBuildingInfo.getBuildingName()))
    } else {
        // CategoryClickAction pairs the tapped category with this building before calling next.
        CategoryList(context, indoorBuildingInfo.buildingId, buildingCategoryList, paddingValues, CategoryClickAction(next, indoorBuildingInfo))
    }
}

/**
 * Top bar of the browse screens with a plain title, centred in 200 dp and hidden from screen
 * readers like the other titles.
 */
@Composable
fun BrowseScreenTopBar(title: String, back: () -> Unit, focusRequester: FocusRequester = FocusRequester()) {
    // When no requester is passed, a new FocusRequester is created on each call, so the caller
    // cannot move focus to the back arrow.
    TopBar(
        title = {
            Box(modifier = Modifier.width(200.dp), contentAlignment = Alignment.Center) {
                // The title is confined to a 200 dp box and drawn on the primary colour.
                // PageTitleSemantics sets its semantics.
                SingleLineText(
                    title,
                    modifier = Modifier.semantics(properties = PageTitleSemantics),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h2.copy(color = MaterialTheme.colors.onPrimary)
                )
            }
        },
        onBack = back,
        focusRequester = focusRequester
    )
}

/**
 * The primary-coloured app bar with the back arrow, which takes the screen's first focus, and the
 * internet state under it.
 */
@Composable
fun TopBar(title: @Composable () -> Unit, onBack: () -> Unit, focusRequester: FocusRequester = FocusRequester()) {
    Column {
        TopAppBar(
            title = title,
            navigationIcon = { TopBarBackIcon(onNavigationBack = onBack, focusRequester = focusRequester) },
            backgroundColor = MaterialTheme.colors.primary
        )
        // Placed below the app bar inside the same Column, so the internet state bar is part of
        // the Scaffold's top bar height.
        TopBarInternetState()
    }
}

/**
 * The common bottom bar on a browse screen: its map button opens this screen's map, the other
 * buttons go to onSelectIndex.
 */
@Composable
fun BrowseBottomBar(mainActivityViewModel: MainActivityViewModel, onShowMap: () -> Unit, onSelectIndex: (Int) -> Unit) {
    // Index 2 goes to onShowMap, and every other index, for example 0, goes to onSelectIndex
    // unchanged.
    NormalBottomBar(mainActivityViewModel) { index ->
        if (index == 2) onShowMap() else onSelectIndex(index)
    }
}

/**
 * One row of a browse list, with a divider inset 28 dp below it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun BrowseListItem(onClick: () -> Unit, text: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // clickable comes after padding, so the 12 dp by 4 dp margin around the row does not
        // respond to taps.
        ListItem(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 4.dp)
                .clickable(onClick = onClick),
            text = {
                ProvideTextStyle(MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onBackground), text)
            }
        )
        DividerItem(Modifier.padding(start = 28.dp), MaterialTheme.colors.divider)
    }
}

/**
 * A fixed list of POIs by name; a tap hands the POI to onClick.
 */
@Composable
internal fun PoiNameList(poiItems: List<PoiItem>, modifier: Modifier = Modifier, onClick: (PoiItem) -> Unit) {
    LazyColumn(modifier = modifier) {
        // Items use a null key and a content type from RestroomsItemTypeLookup, so rows are
        // identified by position.
        items(poiItems.size, null, RestroomsItemTypeLookup(poiItems)) {
            val poiItem = poiItems[it]
            // PoiItemClickAction pairs each row's POI with onClick.
            BrowseListItem(PoiItemClickAction(onClick, poiItem)) { Text(poiItem.poiName) }
        }
    }
}

/**
 * The message that a browse list has nothing to show.
 */
@Composable
internal fun NoResultText(text: String) {
    // Inset 28 dp on both sides, with 24 dp above and 12 dp below, across the full width.
    Text(
        text = text,
        modifier = Modifier
            .padding(horizontal = 28.dp)
            .padding(top = 24.dp, bottom = 12.dp)
            .fillMaxWidth(),
        style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.onBackground)
    )
}

/**
 * Colour of the restaurants title: a neutral near-white on the primary bar.
 */
object MaterialColor {
    /**
     * Used as the restaurants title colour on the primary-coloured TopBar.
     */
    val NeutralWhite600 = BramerelColor_7
}

/**
 * Type of the restaurants title: large body text, medium weight.
 */
object MaterialTypography {
    /**
     * Medium weight at 20 sp, applied to the single-line, ellipsised restaurants title.
     */
    val BodyXXLMedium = TextStyle(fontWeight = FontWeight.Medium, fontSize = 20.sp)
}

/**
 * Colour of the shuttle bus list's loading spinner: the primary blue.
 */
val MainActiveColor = BramerelColor_1
