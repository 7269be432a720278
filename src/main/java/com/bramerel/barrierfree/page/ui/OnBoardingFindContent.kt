package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.bramerel.barrierfree.page.ui.screen.OnBoardingFind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 寻找页面，引导的最后一步：保存是否已完成引导，然后清空返回栈进入主界面
 */
@Composable
internal fun ObFind(navController: NavController, scope: CoroutineScope) {
    val context = LocalContext.current
    OnBoardingFind(OnBoardingBackAction(navController)) { isAgree ->
        // Get started stores true, so the next start opens home; skip stores false.
        scope.launch { setOnBoarding(context, isAgree) }
        navController.navigate("home") {
            popUpTo(navController.graph.id, PopUpToInclusive)
        }
    }
}
