/*
 * Stops the camera service and sends the user back to the home route.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavController
import com.bramerel.barrierfree.page.viewmodel.CCTVViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 调用摄像头停止服务并返回主页的回调包装类
 */
internal class CctvStopAndNavigate(
    private val scope: CoroutineScope,
    private val navController: NavController,
    private val cctvViewModel: CCTVViewModel
) : (() -> Unit) {
    override fun invoke() {
        // The stop call is launched and not awaited, so navigation to home starts before cctvStop
        // finishes.
        scope.launch {
            cctvViewModel.cctvStop()
        }
        navController.navigate("home") {
            // The options builder runs before navigate acts, so the current entry is popped first
            // and popUpTo then trims the stack back to home.
            navController.popBackStack()
            popUpTo("home", PopUpToInclusive)
        }
    }
}
