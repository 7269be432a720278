package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.screen.PoiDetailRoutePreviewScreen
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

/**
 * The route-preview destination (route_preview), written from RoutePreviewScreenContent: back pops
 * one entry, beginning the journey opens navigation. Its page is the route preview that POI
 * detail shows, with the same bottom bar.
 */
@Composable
internal fun RoutePreview(
    navController: NavHostController,
    viewModel: MainActivityViewModel,
    poiItem: PoiItem
) {
    PoiDetailRoutePreviewScreen(
        viewModel,
        poiItem,
        RoutePreviewBack(navController),
        PoiDetailNavigate(navController),
        BottomBarTabClick(LocalContext.current, viewModel, rememberCoroutineScope())
    )
}
