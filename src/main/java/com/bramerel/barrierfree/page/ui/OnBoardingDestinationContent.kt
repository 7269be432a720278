/*
 * Renders the destination-finding onboarding step, with a back callback that navigates up and a
 * forward callback that moves to the sound beacon step.
 */
package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bramerel.barrierfree.page.ui.screen.OnBoardingDestination

/**
 * 寻找目的地页面
 */
internal class OnBoardingDestinationContent(
    private val navController: NavController
) {
    @Composable
    operator fun invoke() {
        // 目的地页面
        OnBoardingDestination(
            {
                navController.navigateUp()
            },
            {
                // The route must match a destination registered in the graph, or navigate throws.
                navController.navigate("on_boarding_sound_beacon")
            }
        )
    }
}

@Composable
internal fun ObDestination(navController: NavController) = OnBoardingDestinationContent(navController)()
