package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bramerel.barrierfree.page.ui.screen.OnBoardingContactUs

/**
 * 联系我们页面，引导的起始页：返回结束页面，按钮进入欢迎页
 */
@Composable
internal fun ObSoundContactUs(navController: NavController, finishActivity: () -> Unit) {
    OnBoardingContactUs(
        onBack = finishActivity,
        onHome = { navController.navigate("on_boarding_welcome") }
    )
}
