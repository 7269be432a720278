/*
 * Builds the navigation screen. It reads the indoor location, the navigation instructions and the
 * route response from the view model. From these it derives a bearing toward the next target
 * point. That bearing is passed to NaviScreen along with the bottom-bar, back and back-home
 * handlers. Back-home branches on the POI name: shuttle drop-off B runs dropOffNavigation in a
 * coroutine, while any other POI stops navigation, returns home and clears the stored route
 * response.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.data.UiState
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.screen.NaviScreen
import com.bramerel.barrierfree.page.ui.screen.getTargetPoint
import com.bramerel.barrierfree.page.utils.transFromAngel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 导航(Navi)页面的NavGraphBuilder composable enter目的地包装类
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun Navigation(
    navController: NavHostController,
    mainActivityViewModel: MainActivityViewModel,
    poiItems: PoiItem,
    context: Context,
    scope: CoroutineScope
) {
        val indoorLocation = mainActivityViewModel.mainActivityState.indoorLocation
        val naviInstructions = mainActivityViewModel.mainActivityState.naviInstructions
        val navRouteData = mainActivityViewModel.routeResponseDtoState.observeAsState(UiState())

        // The value is rebuilt when the location or instructions change. The derived state also
        // tracks the route response it reads, so route updates refresh the bearing as well.
        val angel = remember(indoorLocation.value, naviInstructions.value) {
            derivedStateOf {
                // Only the first path is used; this is null when there is no data, no paths or an
                // empty list.
                val geoPoint = navRouteData.value.data?.paths?.firstOrNull()

                val targetPoint = getTargetPoint(
                    geoPoint, indoorLocation.value,
                    mainActivityViewModel.currentPath,
                    naviInstructions.value
                )

                // Needs a known indoor location; the !! throws if the location is null when the
                // bearing is read.
                val startPoint = Point.fromLngLat(
                    indoorLocation.value!!.longitude,
                    indoorLocation.value!!.latitude
                )
                val endPoint =
                    Point.fromLngLat(targetPoint.longitude, targetPoint.latitude)
                // TurfMeasurement.bearing gives degrees from north in the range -180 to 180, and
                // the result is passed through transFromAngel.
                val angelNormal: Double = TurfMeasurement.bearing(startPoint, endPoint)
                transFromAngel(angelNormal)
            }
        }

        // Kept across recompositions and shared with naviBottomBarSelect, starting at 0.
        val startTime = remember {
            mutableStateOf(0L)
        }

        NaviScreen(
            mainActivityViewModel,
            poiItems,
            naviBottomBarSelect(mainActivityViewModel, context, poiItems, naviInstructions, angel, startTime),
            naviBack(mainActivityViewModel, navController),
            backHome = {
                if (poiItems.poiName == context.getString(R.string.shuttle_bus_drop_off_b)) {
                    scope.launch {
                        dropOffNavigation(navController, mainActivityViewModel)
                    }
                } else {
                    // The builder runs before the navigation happens. So navigation is stopped,
                    // the current entry is popped and the route response is emptied before home is
                    // shown.
                    navController.navigate("home") {
                        mainActivityViewModel.stopNavi()
                        navController.popBackStack()
                        popUpTo("home", PopUpToInclusive)
                        mainActivityViewModel.emptyRouteResponseDto()
                    }
                }
            }
        )
}
