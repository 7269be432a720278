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

@Composable
fun BrowseBuildingCategoryScreen(
    mainActivityViewModel: MainActivityViewModel,
    indoorBuildingInfo: IndoorBuildingInfo,
    back: () -> Unit,
    next: (CategoryItem, IndoorBuildingInfo) -> Unit,
    bottomBarSelectIndex: (Int) -> Unit
) {
    val context = LocalContext.current
    val browseViewModel: BrowseViewModel = viewModel()
    val buildingCategoryList = browseViewModel.buildingCategoryList
    // This runs on every recomposition, so the fetch is guarded. It starts only when no categories
    // are held and no request is in flight, so repeated recompositions during loading send no
    // duplicate requests.
    if (buildingCategoryList.isEmpty() && browseViewModel.isLoadingBuildingCategory.not()) {
        val buildingId = indoorBuildingInfo.buildingId
        browseViewModel.getPoiCategoryWithinBuilding(buildingId)
    }
    // The state holders themselves go to the bottom bar so it can set both flags. Loading the map
    // and showing it are kept apart, so a loaded map can be hidden without leaving composition.
    val isShowMapViewState = remember {
        mutableStateOf(false)
    }
    var isShowMapView by isShowMapViewState

    // 是否需要加载地图界面
    val isLoadMapViewState = remember {
        mutableStateOf(false)
    }
    val isLoadMapView by isLoadMapViewState

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        AnimatedVisibility(
            visible = isLoadMapView,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            // The map stays composed once loaded and is only hidden while the category list is shown
            Column(
                modifier = Modifier.fillMaxSize().alpha(if (isShowMapView) 1f else 0f)
            ) {
                Mapview(
                    mainActivityViewModel,
                    MapViewMode.HOME,
                    indoorBuildingInfo.nameDefault,
                    null,
                    { isShowMapView = false },
                    { index ->
                        isShowMapView = false
                        bottomBarSelectIndex(index)
                    }
                )
            }
        }

        // The category list leaves composition whenever the map is shown. With no transitions, the
        // swap is immediate.
        AnimatedVisibility(
            visible = isShowMapView.not(),
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            Scaffold(
                // top appbar
                topBar = {
                    BrowseScreenTopBar(indoorBuildingInfo, back)
                },
                bottomBar = {
                    BrowseScreenBottomBar(
                        mainActivityViewModel,
                        isLoadMapViewState,
                        isShowMapViewState,
                        bottomBarSelectIndex
                    )
                }
            ) {
                BrowseScreenContent(
                    browseViewModel,
                    indoorBuildingInfo,
                    context,
                    buildingCategoryList,
                    next
                )
            }
        }
    }
    // Back first closes the map and returns to the category list. It leaves the screen only when
    // the list is already showing.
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
