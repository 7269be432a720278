/*
 * Renders the sound feedback onboarding step; the first callback pops one level and the second
 * moves on to the surroundings step.
 */
package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bramerel.barrierfree.page.ui.screen.OnBoardingSound

/**
 * 声音反馈页面 Screen 包装
 */
internal class OnBoardingSoundContent(
    private val navController: NavController
) {
    @Composable
    operator fun invoke() {
        OnBoardingSound(
            {
                navController.navigateUp()
            },
            {
                // Forward navigation pushes a new entry, so navigating up from there comes back
                // here.
                navController.navigate("on_boarding_around")
            }
        )
    }
}

@Composable
internal fun ObSound(navController: NavController) = OnBoardingSoundContent(navController)()
