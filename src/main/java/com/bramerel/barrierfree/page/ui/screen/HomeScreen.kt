package com.bramerel.barrierfree.page.ui.screen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.LocalConnectionStatus
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon
import com.bramerel.barrierfree.page.ui.theme.hint
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.barrierfree.page.utils.TextToSpeechUtil
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo

//主界面
@Composable
@OptIn(ExperimentalFoundationApi::class)
fun HomeScreen(
    mainActivityViewModel: MainActivityViewModel,
    back: () -> Unit,
    searchClick: () -> Unit,
    categoryClick: (CategoryItem, IndoorBuildingInfo) -> Unit,
    bottomBarSelectIndex: (Int) -> Unit,
    helpClick: () -> Unit
) {
    val context = LocalContext.current
    val indoorLocation by mainActivityViewModel.mainActivityState.indoorLocation
    //主场馆信息
    val indoorBuildingInfo by mainActivityViewModel.mainActivityState.indoorBuildingInfo
    //主场馆所有信息
    val venueInfo by mainActivityViewModel.mainActivityState.venueInfo
    val categoryButtonList = mainActivityViewModel.categoryButtonList
    //建筑id
    val buildingId by remember(indoorBuildingInfo) {
        // Without building info, the id is an empty string rather than null, so FooterContent
        // always receives a String.
        derivedStateOf { indoorBuildingInfo?.buildingId ?: "" }
    }
    //场馆id
    val venueId by remember(indoorBuildingInfo) {
        derivedStateOf { indoorBuildingInfo?.venueId ?: "" }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val isConnected = LocalConnectionStatus.current.observeAsState(true).value
    val isOutDoor = mainActivityViewModel.isOutDoor()
    // The controls are enabled only once isOutDoor is known; while it is null, searching is
    // disabled. The remember key makes the value follow each new isOutDoor.
    val isEnable by remember(isOutDoor) {
        derivedStateOf { isOutDoor != null }
    }

    val isMTRVenue by remember(indoorBuildingInfo) {
        derivedStateOf { Configs.isVenue(indoorBuildingInfo) }
    }

    val isMTRVenueRange by remember(indoorLocation) {
        derivedStateOf { Configs.isVenueRange(indoorLocation, context) }
    }

    //网络状态监听
    LaunchedEffect(isConnected) {
        // This runs again on every connectivity change, so positioning is retried after the
        // network returns, but only while no indoor location has been obtained. Until the first
        // value arrives, the connection is taken as up.
        if (mainActivityViewModel.currentIndoorLocation == null) {
            mainActivityViewModel.startPosition()
        }
    }

    //生命周期监听
    DisposableEffect(lifecycleOwner) {
        // Resuming the screen also retries positioning when there is still no location. The
        // observer is removed on dispose and registered again if the lifecycle owner changes, so
        // it is never added twice.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && mainActivityViewModel.currentIndoorLocation == null) {
                mainActivityViewModel.startPosition()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    val scope = rememberCoroutineScope()
    //地图显示、隐藏
    val isShowMapView = remember {
        mutableStateOf(false)
    }
    //地图加载状态
    val isLoadMapView = remember {
        mutableStateOf(false)
    }
    //地图标题
    val mapViewTitle = remember {
        mutableStateOf("")
    }
    Box(modifier = Modifier.fillMaxSize()) {
        //地图区域，加载后一直保留，未显示时透明
        AnimatedVisibility(
            visible = isLoadMapView.value,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            // The map stays composed once it has loaded and is only made transparent when hidden,
            // so its state survives switching back to the home content instead of being rebuilt
            // each time.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (isShowMapView.value) 1f else 0f)
            ) {
                Mapview(
                    mainActivityViewModel,
                    MapViewMode.HOME,
                    mapViewTitle.value,
                    null,
                    { isShowMapView.value = false },
                    { index ->
                        bottomBarSelectIndex(index)
                        isShowMapView.value = false
                    }
                )
            }
        }
        // The home content is removed from composition whenever the map is shown, so the two views
        // are never visible together.
        AnimatedVisibility(visible = !isShowMapView.value,
            enter = EnterTransition.None,
            exit = ExitTransition.None,
            content = {
                Scaffold(
                    topBar = {
                        TopContent(
                            isEnable, back, searchClick, help = helpClick,
                            isMTRVenue = isMTRVenue, isMTRVenueRange = isMTRVenueRange,
                            venueInfo = venueInfo, isOutDoor = isOutDoor
                        )
                    },
                    bottomBar = {
                        BottomContent(
                            isOutDoor,
                            mainActivityViewModel,
                            isMTRVenue,
                            isMTRVenueRange,
                            isEnable,
                            scope,
                            bottomBarSelectIndex,
                            context,
                            venueInfo,
                            mapViewTitle,
                            isLoadMapView,
                            isShowMapView
                        )
                    }
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(it)
                    ) {
                        FooterContent(
                            isOutDoor,
                            isMTRVenue,
                            isMTRVenueRange,
                            isEnable,
                            categoryButtonList,
                            context = context,
                            info = venueInfo,
                            indoorBuildingInfo = indoorBuildingInfo,
                            venueId = venueId,
                            buildingId = buildingId,
                            categoryClick = categoryClick,
                        )
                    }
                }
            })
    }
    // Back closes the map first if it is showing and only leaves the screen when the map is
    // already hidden.
    BackHandler(enabled = true) {
        if (isShowMapView.value) isShowMapView.value = false
        else back.invoke()
    }
}

@Composable
@OptIn(ExperimentalFoundationApi::class)
fun BrowseText(
    info: VenueInfo?,
    defaultTitle: String = "",
    focusRequester: FocusRequester = FocusRequester()
) {
    val context = LocalContext.current
    // Subway stations get the "within station" wording. When info is null, the caller's
    // defaultTitle is used instead of a localized venue name.
    Text(
        text = stringResource(
            id = if (info?.type == Configs.VENUE_TYPE_SUBWAY_STATION) R.string.browse_within_station
            else R.string.browse_within,
            if (info == null) defaultTitle else MultiLanguageUtil.getVenueNameLanguage(info, context)
        ),
        modifier = Modifier
            .padding(top = 16.dp)
            .padding(horizontal = 28.dp)
            .semantics(false) {
            }
            .focusRequester(focusRequester)
            .focusable(),
        style = MaterialTheme.typography.body1.copy(
            color = MaterialTheme.colors.onSurface
        )
    )
}

@Composable
@OptIn(ExperimentalFoundationApi::class)
fun SearchButton(
    info: VenueInfo?,
    defaultTitle: String = "",
    isEnable: Boolean = true,
    back: () -> Unit,
    click: () -> Unit,
    help: () -> Unit
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.primary),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TopBarBackIcon(tint = MaterialTheme.colors.onPrimary, back = back)
        OutlinedButton(
            onClick = {
                TextToSpeechUtil.stop()
                click()
            },
            enabled = isEnable,
            modifier = Modifier
                .padding(start = 24.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                .weight(1f),
            shape = RoundedCornerShape(16.dp),
            border = ButtonDefaults.outlinedBorder,
            colors = ButtonDefaults.outlinedButtonColors(),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 14.dp, end = 16.dp, bottom = 14.dp
            )
        ) {
            // A disabled button shows no text at all, not a greyed-out label.
            SingleLineText(
                text = if (isEnable)
                    stringResource(
                        id = if (info?.type == Configs.VENUE_TYPE_SUBWAY_STATION) R.string.search_within_station else R.string.search_within,
                        if (info == null) defaultTitle else MultiLanguageUtil.getVenueNameLanguage(info, context)
                    ) else "", modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.h5.copy(
                    color = MaterialTheme.colors.hint
                )
            )
        }
        IconButton(
            onClick = help
        ) {
            Image(
                painter = painterResource(id = R.mipmap.btn_help),
                stringResource(id = R.string.desc)
            )
        }
    }
}

@Composable
@ExperimentalFoundationApi
fun CategoryButton(items: List<String>, selectItem: (String) -> Unit) {
    LazyColumn(
        modifier = Modifier
            .padding(bottom = 125.dp)
    ) {
        // The index is not used; each button passes only its own string to selectItem.
        itemsIndexed(items) { _, item ->
            TextButton(
                onClick = { selectItem(item) },
                colors = ButtonDefaults.textButtonColors(
                    backgroundColor = MaterialTheme.colors.surface
                ),
                modifier = Modifier
                    .padding(end = 6.dp)
                    .height(32.dp),
                shape = RoundedCornerShape(8.dp),
                contentPadding = PaddingValues(horizontal = 12.dp)
            ) {
                Text(
                    item, style = MaterialTheme.typography.button
                )
            }
        }

    }
}


@Composable
@ExperimentalFoundationApi
fun CategoryList(items: List<CategoryItem>, selectItem: (CategoryItem) -> Unit) {
    LazyColumn(
        modifier = Modifier
            .padding(bottom = 125.dp)
    ) {
        // Labels come from each item's string resource, so they follow the current locale, while
        // the whole CategoryItem is passed to selectItem.
        itemsIndexed(items) { _, item ->
            TextButton(
                onClick = { selectItem(item) },
                colors = ButtonDefaults.textButtonColors(
                    backgroundColor = MaterialTheme.colors.surface
                ),
                modifier = Modifier
                    .padding(end = 6.dp)
                    .height(32.dp),
                shape = RoundedCornerShape(8.dp),
                contentPadding = PaddingValues(horizontal = 12.dp)
            ) {
                Text(
                    stringResource(id = item.getStringRId()),
                    style = MaterialTheme.typography.button
                )
            }
        }

    }
}
