package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.BackButtonHandler
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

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
    var showTitle by remember { mutableStateOf(title) }   // 顶部/Toolbar 标题
    // Destructuring takes the single requester from the refs factory.
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current

    // Drives both layers at once: the map is opaque and the list scaffold is removed when true,
    // and the reverse when false, so only one of them is visible.
    var isShowMapView by remember {
        mutableStateOf(
            false
        )
    }
    // Becomes true only through the bottom bar's map action and is never reset here, so once
    // loaded the map stays composed and is only hidden through alpha. Switching views therefore
    // does not rebuild the map.
    var isLoadMapView by remember {
        mutableStateOf(false)
    }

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
                // The first callback reveals the map. The second forwards a bottom bar index and
                // returns to the list while leaving the map loaded.
                Mapview(mainActivityViewModel, MapViewMode.HOME, showTitle, null, {
                    isShowMapView = true
                }) { index ->
                    bottomBarSelectIndex(index)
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
                        title = {
                            Text(
                                text = when {
                                    // While in the error state, a fixed string resource replaces
                                    // the current title.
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
                                // The toolbar back action only leaves the error state and does not
                                // call back() while an error is shown.
                                isError -> {
                                    isError = false
                                }

                                else -> back()
                            }

                        }
                    )
                },
                bottomBar = {
                    // 底部栏：切换到地图或其它页面
                    BrowseBottomBar(
                        mainActivityViewModel = mainActivityViewModel,
                        onShowMap = {
                            isLoadMapView = true
                            isShowMapView = true
                        },
                        onSelectIndex = bottomBarSelectIndex
                    )
                },
            ) { innerPadding ->
                val innerModifier = Modifier.padding(innerPadding)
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

    // Back presses are handled in order: hide the map, then leave the error state and restore the
    // passed-in title, and only then leave the screen.
    BackButtonHandler(onBackPressed = {
        if(isShowMapView){
            isShowMapView = false
        }else if (isError) {
            isError = false
            showTitle = title
        } else {
            back()
        }
    })

    // Keyed on Unit, so this runs once per entry into composition. Forcing focus clear first drops
    // any focus left from the previous screen before requesting it here.
    LaunchedEffect(Unit) {
        focusManager.clearFocus(true)
        focusRequester.requestFocus()
    }
}
