/*
 * Handles a tap on a nearby landmark by opening a POI detail screen, along one of two routes. A
 * landmark with a non-blank buildingId loads that building's details and entry-gate POIs in a
 * coroutine, stores them in poiItemsList and opens the first one; if that fails, isErrorState is
 * set. Otherwise, a landmark with nonzero lat and lon and non-blank info gets a PoiItem built from
 * its own coordinates. In both routes, non-blank info looks up entrances near it in the building
 * held by indoorBuildingInfoState, and the first match becomes the detail's only way point.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.bramerel.barrierfree.page.data.NearbyLandmark
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.viewmodel.BrowseViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 点击附近地标：有建筑 ID 时查询该建筑的入口设施并跳转详情；否则按地标坐标构造 POI 跳转详情。
internal class NearbyLandmarkClickAction(
    private val nearbyLandmark: NearbyLandmark,
    private val poiItemsList: SnapshotStateList<PoiItem>,
    private val scope: CoroutineScope,
    private val showTitleState: MutableState<String>,
    private val browseViewModel: BrowseViewModel,
    private val mainActivityViewModel: MainActivityViewModel,
    private val toPoiDetail: Function1<PoiItem, Unit>,
    private val isLoadingState: MutableState<Boolean>,
    private val indoorBuildingInfoState: MutableState<IndoorBuildingInfo?>,
    private val indoorLocationState: MutableState<IndoorLocation?>,
    private val isErrorState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val nearbyLandmark = nearbyLandmark
        // buildingId takes priority: when it is non-blank, the coordinate route below is never
        // reached, even if lat and lon are set.
        if (!nearbyLandmark.buildingId.isBlank()) {
            val showTitleState = showTitleState
            val poiItemsList = poiItemsList
            val scope = scope
            val browseViewModel = browseViewModel
            val mainActivityViewModel = mainActivityViewModel
            val toPoiDetail = toPoiDetail
            val isLoadingState = isLoadingState
            val indoorBuildingInfoState = indoorBuildingInfoState
            val indoorLocationState = indoorLocationState
            val isErrorState = isErrorState
            showTitleState.value = nearbyLandmark.nameDefault
            // Work starts only while poiItemsList is empty; once an earlier tap has filled it,
            // later taps only refresh the title.
            if (poiItemsList.isEmpty()) {
                scope.launch {
                    isLoadingState.value = true
                    val wayPoints = ArrayList<PoiItem>()
                    // 地标带附加信息时，先取其附近的入口作为途经点
                    if (!nearbyLandmark.info.isBlank()) {
                        val landmarkInfo = nearbyLandmark.info
                        val indoorBuildingInfo = indoorBuildingInfoState.value
                        if (indoorBuildingInfo != null) {
                            val indoorLocation = indoorLocationState.value
                            val entrances =
                                browseViewModel.getPoiNearByPoi(
                                    indoorBuildingInfo,
                                    landmarkInfo,
                                    "facility.gate.entry",
                                    indoorLocation
                                )
                            if (!entrances.isEmpty()) {
                                wayPoints.add(entrances.first())
                            }
                        }
                    }
                    val buildingInfo =
                        browseViewModel.getBuildingDetail(nearbyLandmark.buildingId)
                    // A building with a null buildingId yields no entrances, which leads to the
                    // error branch below; this lookup uses the view model's currentIndoorLocation
                    // rather than indoorLocationState.
                    val entrancePois: List<PoiItem> =
                        if (buildingInfo.buildingId == null) {
                            emptyList()
                        } else {
                            val currentIndoorLocation = mainActivityViewModel.currentIndoorLocation
                            browseViewModel.getPoiNearByPoi(
                                buildingInfo,
                                category = "facility.gate.entry",
                                indoorLocation = currentIndoorLocation
                            )
                        }
                    // Loading is cleared before the result is checked, so it ends on both the
                    // error path and the success path.
                    isLoadingState.value = false
                    val buildingId = buildingInfo.buildingId
                    // For example, if the entrances come back as [E1, E2], the list is filled with
                    // both, E1 gets the way points and its detail opens; a null or blank id or an
                    // empty list shows the error instead.
                    if (buildingId == null || buildingId.isBlank() || entrancePois.isEmpty()) {
                        isErrorState.value = true
                    } else {
                        isErrorState.value = false
                        poiItemsList.clear()
                        poiItemsList.addAll(entrancePois)
                        val firstPoiItem = poiItemsList.first()
                        firstPoiItem.wayPoint = wayPoints
                        toPoiDetail(firstPoiItem)
                    }
                }
                return
            }
            return
        }
        // Coordinate route: both lat and lon must be nonzero, so a landmark at lat 0.0 is ignored;
        // with blank info, only the title is set and no coroutine is launched.
        if (nearbyLandmark.lat != 0.0 && nearbyLandmark.lon != 0.0) {
            showTitleState.value = nearbyLandmark.nameDefault
            if (!nearbyLandmark.info.isBlank()) {
                val wayPointName = nearbyLandmark.info
                scope.launch {
                    // If indoorBuildingInfoState holds no building, wayPoints stays empty and the
                    // detail still opens.
                    val wayPoints = ArrayList<PoiItem>()
                    val indoorBuildingInfo = indoorBuildingInfoState.value
                    if (indoorBuildingInfo != null) {
                        val indoorLocation = indoorLocationState.value
                        val entrances =
                            browseViewModel.getPoiNearByPoi(
                                indoorBuildingInfo,
                                wayPointName,
                                "facility.gate.entry",
                                indoorLocation
                            )
                        if (!entrances.isEmpty()) {
                            wayPoints.add(entrances.first())
                        }
                    }
                    // The PoiItem is given only a name, address, coordinates and way points; its
                    // other constructor parameters take their defaults.
                    toPoiDetail(
                        PoiItem(
                            poiName = nearbyLandmark.nameDefault,
                            address = nearbyLandmark.address,
                            latLng = LatLng(nearbyLandmark.lat, nearbyLandmark.lon),
                            wayPoint = wayPoints
                        )
                    )
                    // Both flags are cleared after the detail call returns.
                    isLoadingState.value = false
                    isErrorState.value = false
                }
            }
        }
    }
}
