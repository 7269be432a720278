/*
 * Builds the home screen from state held by MainActivityViewModel. HomeScreen reads the location,
 * building, venue and outdoor values, derives ids and venue checks from them, and restarts
 * positioning when connectivity changes or the screen resumes while no indoor location is known.
 * It stacks a map layer, composed only once loaded, under a Scaffold. The top bar, bottom bar and
 * body of the Scaffold are chosen from those values, and the bottom bar receives the map's title,
 * load and show state holders. FooterContent chooses between an outdoor notice, a filtered
 * category menu and a loading indicator, and the smaller composables draw the browse heading,
 * search bar and category lists.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
import com.bramerel.barrierfree.page.constant.CategoryConstant
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.ui.common.Loading
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon
import com.bramerel.barrierfree.page.ui.theme.hint
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.barrierfree.page.utils.TextToSpeechUtil
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryInfo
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
        // Falls back to an empty id while no building is known. The remember key is
        // indoorBuildingInfo, so the derived value is rebuilt whenever a different building object
        // arrives.
        derivedStateOf { indoorBuildingInfo?.buildingId ?: "" }
    }
    //场馆id
    val venueId by remember(indoorBuildingInfo) {
        derivedStateOf { indoorBuildingInfo?.venueId ?: "" }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Starts as true until the LiveData delivers its first value, so the screen is treated as
    // online on first composition.
    val isConnected = LocalConnectionStatus.current.observeAsState(true).value
    val isOutDoor = mainActivityViewModel.isOutDoor
    val isEnable by remember(isOutDoor) {
        // isOutDoor stays null until indoor or outdoor is decided. Either true or false makes this
        // true, and FooterContent shows Loading only while it is false.
        derivedStateOf { isOutDoor != null }
    }

    val isMTRVenue by remember(indoorBuildingInfo) {
        // Recomputed only when indoorBuildingInfo changes, because the remember key is the
        // building and not a state read inside the lambda.
        derivedStateOf { Configs.isVenue(indoorBuildingInfo) }
    }

    val isMTRVenueRange by remember(indoorLocation) {
        // Keyed on indoorLocation, so each new location fix re-runs the range check with the
        // current context.
        derivedStateOf { Configs.isVenueRange(indoorLocation, context) }
    }

    //网络状态监听
    LaunchedEffect(isConnected) {
        // The effect runs on first composition and again on every change of isConnected.
        // Positioning is retried after the network comes back, but only while the view model still
        // has no current indoor location.
        if (mainActivityViewModel.currentIndoorLocation == null) {
            mainActivityViewModel.startPosition()
        }
    }

    //生命周期监听
    DisposableEffect(lifecycleOwner) {
        // Retries positioning each time the screen resumes without an indoor location. Because the
        // effect is keyed on lifecycleOwner, a new owner gets its own observer.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && mainActivityViewModel.currentIndoorLocation == null) {
                mainActivityViewModel.startPosition()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Removing the observer on dispose keeps it from firing after HomeScreen has left
            // composition.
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
    // Both layers share the Box, and the Scaffold is drawn after the map. A loaded but hidden map
    // therefore stays underneath at alpha 0, while a shown map has the Scaffold removed above it.
    Box(modifier = Modifier.fillMaxSize()) {
        //地图区域，加载后一直保留，未显示时透明
        AnimatedVisibility(
            visible = isLoadMapView.value,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (isShowMapView.value) 1f else 0f)
            ) {
                // The last lambda forwards a bottom-bar index to bottomBarSelectIndex and then
                // hides the map, which lets the Scaffold compose again.
                Mapview(
                    mainActivityViewModel,
                    MapViewMode.HOME,
                    mapViewTitle.value,
                    null,
                    HideMapViewAction(isShowMapView),
                    { index ->
                        bottomBarSelectIndex(index)
                        isShowMapView.value = false
                    }
                )
            }
        }
        // Removed while the map is shown so nothing covers it, and restored as soon as
        // isShowMapView turns false. No transitions are used, so the swap is instant.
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
    // Always enabled, so every back press is intercepted. A press while the map is visible only
    // hides it, and back runs only when the map is already hidden.
    BackHandler(enabled = true) {
        if (isShowMapView.value) isShowMapView.value = false
        else back.invoke()
    }
}

/**
 * Shows the browse heading for a venue and uses the station wording when the venue type equals
 * Configs.VENUE_TYPE_SUBWAY_STATION. With a null venue, defaultTitle fills the placeholder instead
 * of the localized venue name. The text is focusable and attached to focusRequester, so a caller
 * holding the same requester can move focus onto it. Its semantics block is applied with
 * mergeDescendants set to false.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
fun BrowseText(
    info: VenueInfo?,
    defaultTitle: String = "",
    focusRequester: FocusRequester = FocusRequester()
) {
    val context = LocalContext.current
    Text(
        text = stringResource(
            id = if (info?.type == Configs.VENUE_TYPE_SUBWAY_STATION) R.string.browse_within_station
            else R.string.browse_within,
            if (info == null) defaultTitle else MultiLanguageUtil.getVenueNameLanguage(info, context)
        ),
        modifier = Modifier
            .padding(top = 16.dp)
            .padding(horizontal = 28.dp)
            .semantics(false, EmptySemanticsBlock)
            .focusRequester(focusRequester)
            .focusable(),
        style = MaterialTheme.typography.body1.copy(
            color = MaterialTheme.colors.onSurface
        )
    )
}

/**
 * Draws the top row: a back icon, a search button that takes the remaining width through
 * weight(1f), and a help icon.
 */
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
        TopBarBackIcon(tint = MaterialTheme.colors.onPrimary, onNavigationBack = back)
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

/**
 * Lists plain strings as buttons; the item text is the label, and CategoryButtonClick receives
 * selectItem together with that string.
 */
@Composable
@ExperimentalFoundationApi
fun CategoryButton(items: List<String>, selectItem: (String) -> Unit) {
    LazyColumn(
        modifier = Modifier
            .padding(bottom = 125.dp)
    ) {
        // The arguments map to items(count, key, contentType), so a null key means entries are
        // tracked by position only.
        items(items.size, null, CategoryButtonItemType(items)) {
            val item = items[it]
            TextButton(
                onClick = CategoryButtonClick(selectItem, item),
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


/**
 * Like CategoryButton, but each CategoryItem's categoryName is a string resource id and is
 * resolved with stringResource for display.
 */
@Composable
@ExperimentalFoundationApi
fun CategoryList(items: List<CategoryItem>, selectItem: (CategoryItem) -> Unit) {
    LazyColumn(
        modifier = Modifier
            .padding(bottom = 125.dp)
    ) {
        // No key is given, so rows are identified by index; reordering the list reuses row state
        // by position.
        items(items.size, null, CategoryListItemType(items)) {
            val item = items[it]
            TextButton(
                onClick = CategoryListItemClick(selectItem, item),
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
                    stringResource(id = item.categoryName),
                    style = MaterialTheme.typography.button
                )
            }
        }

    }
}

/**
 * 首页内容：室外（且不在MTR场馆范围内）时显示说明与版本号，否则显示场馆或建筑的分类菜单，
 * 未就绪前显示加载
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
fun FooterContent(
    isOutDoor: Boolean?,
    isMTRVenue: Boolean,
    isMTRVenueRange: Boolean,
    isEnable: Boolean,
    categoryButtonList: List<PoiCategoryInfo>,
    context: Context,
    info: VenueInfo?,
    indoorBuildingInfo: IndoorBuildingInfo?,
    venueId: String,
    buildingId: String,
    categoryClick: (CategoryItem, IndoorBuildingInfo) -> Unit,
) {
    // The notice appears only when isOutDoor is explicitly true and neither venue check holds. A
    // null isOutDoor falls through: isEnable is false then, so Loading shows.
    if (isOutDoor == true && !isMTRVenue && !isMTRVenueRange) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 32.dp, end = 32.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    stringResource(id = R.string.tx_home_outdoor_title),
                    modifier = Modifier.semantics(false, EmptySemanticsBlock),
                    style = MaterialTheme.typography.h1.copy(color = MaterialTheme.colors.onBackground)
                )
                Text(
                    stringResource(id = R.string.tx_home_outdoor_content),
                    modifier = Modifier.padding(top = 24.dp),
                    style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.onBackground)
                )
            }
            // The version sits at the bottom start, e.g. "v2.3.1 " followed by the SDK name.
            Column(modifier = Modifier.fillMaxSize().padding(start = 28.dp, bottom = 9.dp)) {
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    "v" + context.packageManager.getPackageInfo(context.packageName, 0).versionName +
                            " " + context.getString(R.string.sdk_name),
                    style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.hint)
                )
            }
        }
    } else if (isEnable) {
        Column {
            // When info is null, the enabling_village string goes into the heading.
            BrowseText(info, context.getString(R.string.enabling_village))
            // Only an explicit outdoor fix uses the fixed list; otherwise the venue or building
            // list keeps the categories the building has POIs for.
            val categoryList = if (isOutDoor == true) {
                // isOutDoor can be true here only if isMTRVenue or isMTRVenueRange held, since
                // otherwise the outdoor notice branch was taken.
                CategoryConstant.getCategoryList("2683fe97a6d24b6b9553a02733636149", true)
            } else {
                val menuList = if (Configs.isSbEnablingVillage(venueId)) {
                    // Venues accepted by Configs.isSbEnablingVillage get a venue-keyed list
                    // fetched with the flag set to true. Every other place uses the list for
                    // buildingId.
                    CategoryConstant.getCategoryList(venueId, true)
                } else {
                    CategoryConstant.getCategoryList(buildingId)
                }
                val list = ArrayList<CategoryItem>()
                // withIndex is needed so the last menu entry can be recognised and given the
                // nearby-landmarks exception below.
                for ((index, item) in menuList.withIndex()) {
                    // For Japanese on a station building, the nearby-facilities label is swapped on
                    // the item itself.
                    if (MultiLanguageUtil.isJa() && Configs.isStation(indoorBuildingInfo)
                        && item.categoryName == R.string.nearby_station_facilities
                    ) {
                        // The change is made on the item object returned in menuList. The new
                        // label is therefore the one seen by the text comparisons that follow and
                        // by categoryClick.
                        item.categoryName = R.string.nearby_station_facilities_station
                    }
                    // 最后一项为附近地标时直接加入，其余分类需有匹配的POI分类才加入
                    if (index != menuList.lastIndex || context.getString(item.categoryName) != context.getString(R.string.nearby_landmarks)) {
                        // An item is added once, at its first category contained in any POI
                        // category, and the labelled break stops the remaining checks. Example:
                        // categoryList [a, b] with one POI category containing b adds the item
                        // once; if nothing matches, the item is dropped.
                        categoryLoop@ for (element in item.categoryList) {
                            for (poiCategoryInfo in categoryButtonList) {
                                if (poiCategoryInfo.category.contains(element)) {
                                    list.add(item)
                                    break@categoryLoop
                                }
                            }
                        }
                    } else {
                        list.add(item)
                    }
                }
                // Outside MTR exhibition stations and exhibition centres a trailing nearby-landmarks
                // entry is dropped.
                if (!Configs.isMTRExhibitionStation(buildingId) && !Configs.isExhibitionCentre(buildingId) &&
                    list.isNotEmpty() && context.getString(list.last().categoryName) == context.getString(R.string.nearby_landmarks)
                ) {
                    // The isNotEmpty check guards list.last(). Example: menu [A, B, nearby
                    // landmarks] where only A matched POIs gives [A, nearby landmarks], and at a
                    // building that is neither an exhibition station nor a centre this becomes
                    // [A].
                    list.removeAt(list.lastIndex)
                }
                list
            }
            // With no building known, an empty IndoorBuildingInfo() is passed so categoryClick
            // always receives a non-null building.
            CategoryList(categoryList) { categoryClick(it, indoorBuildingInfo ?: IndoorBuildingInfo()) }
        }
    } else {
        // Reached only while isEnable is false, meaning isOutDoor is still null.
        Loading()
    }
}
