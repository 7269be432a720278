/*
 * Renders the surroundings onboarding step; its first callback goes back one level and its second
 * moves on to the destination step.
 */
package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bramerel.barrierfree.page.ui.screen.OnBoardingAround

/**
 * 周边环境页面
 */
internal class OnBoardingAroundContent(
    private val navController: NavController
) {
    @Composable
    operator fun invoke() {
        OnBoardingAround(
            {
                navController.navigateUp()
            },
            {
                navController.navigate("on_boarding_destination")
            }
        )
    }
}

/**
 * Creates a fresh wrapper on each call and invokes it at once.
 */
@Composable
internal fun ObAround(navController: NavController) = OnBoardingAroundContent(navController)()
