package com.bramerel.barrierfree.page.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.google.gson.Gson
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.ui.screen.BrowseBuildingCategoryScreen
import com.bramerel.barrierfree.page.ui.screen.BrowseNearbyLandmarksScreen
import com.bramerel.barrierfree.page.ui.screen.BrowseRestaurantsScreen
import com.bramerel.barrierfree.page.ui.screen.BrowseRestroomsScreen
import com.bramerel.barrierfree.page.ui.screen.BrowseScreen
import com.bramerel.barrierfree.page.ui.screen.BrowseShuttleBusScreen
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import kotlinx.coroutines.CoroutineScope
import title.ScreenTitle

// The browse graph's destinations, as HomeNav calls them (readable forms of the Browse*Content
// classes). Category and building arrive as the JSON the routes carry.

/**
 * browse/{category}/{building}: the POIs of one category, in or around the building. A missing
 * building is an empty one.
 */
@Composable
fun Browse(
    navControllers: NavController,
    mainActivityViewModel: MainActivityViewModel,
    category: String,
    building: String?,
    context: Context,
    scope: CoroutineScope
) {
    val categoryItem = Gson().fromJson(category, CategoryItem::class.java) ?: CategoryItem(-1, emptyList())
    // The -1 placeholder has no title, so the title is skipped rather than shown for that id.
    if (categoryItem.categoryName != -1) {
        ScreenTitle(categoryItem.categoryName)
    }
    BrowseScreen(
        mainActivityViewModel = mainActivityViewModel,
        categoryItem = categoryItem,
        indoorBuildingInfo = building?.let { Gson().fromJson(it, IndoorBuildingInfo::class.java) } ?: IndoorBuildingInfo(),
        back = BrowseBackAndClear(navControllers, mainActivityViewModel),
        next = BrowseNavPoiClick(navControllers),
        bottomBarSelectIndex = BrowseNavBottomBarClick(context, mainActivityViewModel, scope)
    )
}

/**
 * browse_building_category/{building}: the categories of one building.
 */
@Composable
fun BuildingCategory(
    navControllers: NavController,
    mainActivityViewModel: MainActivityViewModel,
    building: String,
    context: Context,
    scope: CoroutineScope
) {
    BrowseBuildingCategoryScreen(
        mainActivityViewModel = mainActivityViewModel,
        indoorBuildingInfo = Gson().fromJson(building, IndoorBuildingInfo::class.java) ?: IndoorBuildingInfo(),
        back = BrowseBuildingCategoryBack(navControllers),
        next = BrowseBuildingCategoryClick(navControllers),
        bottomBarSelectIndex = BrowseBuildingCategoryBottomBarClick(context, mainActivityViewModel, scope)
    )
}

/**
 * browse_nearby_landmarks/{title}
 */
@Composable
fun NearbyLandmarks(
    navControllers: NavController,
    mainActivityViewModel: MainActivityViewModel,
    title: String,
    context: Context,
    scope: CoroutineScope
) {
    BrowseNearbyLandmarksScreen(
        mainActivityViewModel = mainActivityViewModel,
        title = title,
        back = BrowseNearbyLandmarksBack(navControllers, mainActivityViewModel),
        toCategory = BrowseNearbyLandmarksBuildingClick(navControllers),
        toPoiDetail = BrowseNearbyLandmarksPoiClick(navControllers, mainActivityViewModel),
        bottomBarSelectIndex = BrowseNearbyLandmarksBottomBarClick(context, mainActivityViewModel, scope)
    )
}

/**
 * browse_shuttle_bus/{title}
 */
@Composable
fun ShuttleBus(
    navControllers: NavController,
    mainActivityViewModel: MainActivityViewModel,
    title: String,
    context: Context,
    scope: CoroutineScope
) {
    BrowseShuttleBusScreen(
        mainActivityViewModel = mainActivityViewModel,
        title = title,
        back = BrowseShuttleBusBack(navControllers),
        toPoiDetail = BrowseShuttleBusPoiClick(navControllers),
        bottomBarSelectIndex = BrowseShuttleBusBottomBarClick(context, mainActivityViewModel, scope)
    )
}

/**
 * browse_restrooms/{title}
 */
@Composable
fun Restrooms(
    navControllers: NavController,
    mainActivityViewModel: MainActivityViewModel,
    title: String,
    context: Context,
    scope: CoroutineScope
) {
    BrowseRestroomsScreen(
        mainActivityViewModel = mainActivityViewModel,
        title = title,
        back = BrowseRestroomsBack(navControllers),
        toPoiDetail = BrowseRestroomsPoiDetail(navControllers),
        bottomBarSelectIndex = BrowseRestroomsBottomBar(context, mainActivityViewModel, scope)
    )
}

/**
 * browse_restaurants/{title}
 */
@Composable
fun Restaurants(
    navControllers: NavController,
    mainActivityViewModel: MainActivityViewModel,
    title: String,
    context: Context,
    scope: CoroutineScope
) {
    BrowseRestaurantsScreen(
        mainActivityViewModel = mainActivityViewModel,
        title = title,
        back = BrowseRestaurantsBack(navControllers),
        toPoiDetail = BrowseRestaurantsPoiDetail(navControllers),
        bottomBarSelectIndex = BrowseRestaurantsBottomBar(context, mainActivityViewModel, scope)
    )
}
