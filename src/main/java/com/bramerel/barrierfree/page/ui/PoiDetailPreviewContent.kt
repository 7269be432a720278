/*
 * Builds the POI detail route preview screen. Its back action calls navigateUp. Its start action
 * opens the navigation route with the chosen POI. Its bottom-bar clicks go to clickBottomBar with
 * the stored context, view model and scope.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.google.gson.Gson
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.screen.PoiDetailRoutePreviewScreen
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * POI详情预览页面的NavGraphBuilder composable enter目的地包装类
 */
@Composable
internal fun PoiDetail(
    navController: NavController,
    mainActivityViewModel: MainActivityViewModel,
    searchPois: PoiItem,
    context: Context,
    scope: CoroutineScope
) {
        PoiDetailRoutePreviewScreen(
            mainActivityViewModel,
            searchPois,
            onPoiDetailBack = {
                navController.navigateUp()
            },
            {
                if (searchPois.poiName == context.getString(R.string.shuttle_bus_drop_off_b)) {
                    // The POI passed back by the screen is turned into JSON and URI-encoded so it
                    // fits in one route segment. For example, spaces and slashes become percent
                    // escapes.
                    val searchPoisJson = Uri.encode(Gson().toJson(it))
                    navController.navigate("navigation/$searchPoisJson")
                } else {
                    val searchPoisJson = Uri.encode(Gson().toJson(it))
                    navController.navigate("navigation/$searchPoisJson")
                }
            },
            {
                // Tab clicks here share the same handler that BottomBarTabClick uses.
                clickBottomBar(it, context, mainActivityViewModel, scope)
            }
        )
}
