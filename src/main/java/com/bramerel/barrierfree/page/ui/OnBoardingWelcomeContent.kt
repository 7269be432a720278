/*
 * Renders the welcome onboarding step with three callbacks: leave through the back stack or by
 * finishing the activity, begin at the sound step, or go straight to home.
 */
package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bramerel.barrierfree.page.ui.screen.OnBoardingWelcome

/**
 * On Boarding Welcome 页面内容
 */
internal class OnBoardingWelcomeContent(
    private val navController: NavController,
    private val finishActivity: () -> Unit
) {
    @Composable
    operator fun invoke() {
        OnBoardingWelcome(
            {
                // Skip 是最上一级，可以直接 finish
                if (!navController.popBackStack()) {
                    finishActivity()
                }
            },
            {
                navController.navigate("on_boarding_sound")
            },
            {
                // 跳转到主界面，最上一级
                // 要把当前的页面移除
                navController.navigate("home") {
                    // Runs inside the options builder, so this entry is popped before home is
                    // pushed.
                    navController.popBackStack()
                    popUpTo("home", PopUpToInclusive)
                }
            }
        )
    }
}

@Composable
internal fun ObWelcome(navController: NavController, finishActivity: () -> Unit) = OnBoardingWelcomeContent(navController, finishActivity)()
