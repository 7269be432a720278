package com.bramerel.barrierfree.page.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bramerel.barrierfree.page.ui.screen.ShuttleBusHasArrivedScreen
import com.bramerel.barrierfree.page.ui.screen.ShuttleBusNotArrivedScreen
import com.bramerel.barrierfree.page.viewmodel.CCTVViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 班车未到达：返回时停止 CCTV 并回到主界面，班车到达后进入已到达页面
 */
@Composable
internal fun ShuttleBusNotArrived(
    navController: NavController,
    mainActivityViewModel: MainActivityViewModel,
    cctvViewModel: CCTVViewModel,
    context: Context,
    scope: CoroutineScope
) {
    ShuttleBusNotArrivedScreen(
        mainActivityViewModel,
        cctvViewModel,
        CctvStopAndNavigate(scope, navController, cctvViewModel),
        ShuttleArrivedAction(navController),
        BottomBarTabClick(context, mainActivityViewModel, scope),
    )
}

/**
 * 班车已到达：返回与回到主界面相同，都停止 CCTV 并回到主界面
 */
@Composable
internal fun ShuttleBusHasArrived(
    navController: NavController,
    mainActivityViewModel: MainActivityViewModel,
    cctvViewModel: CCTVViewModel,
    context: Context,
    scope: CoroutineScope
) {
    val backHome = CctvStopAndNavigate(scope, navController, cctvViewModel)
    ShuttleBusHasArrivedScreen(
        mainActivityViewModel,
        cctvViewModel,
        backHome,
        backHome,
        BottomBarTabClick(context, mainActivityViewModel, scope),
    )
}
