/*
 * Renders the sound beacon confirmation step, navigating up on its first callback and on to the
 * on_boarding_find route on its second.
 */
package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bramerel.barrierfree.page.ui.screen.OnBoardingSoundBeaconCorrect

/**
 * 声音信标确认页面
 */
internal class OnBoardingSoundBeaconCorrectContent(
    private val navController: NavController
) {
    @Composable
    operator fun invoke() {
        OnBoardingSoundBeaconCorrect(
            {
                navController.navigateUp()
            },
            {
                navController.navigate("on_boarding_find")
            }
        )
    }
}

/**
 * Entry point for the navigation graph that creates the wrapper and renders it in one expression.
 */
@Composable
internal fun ObSoundCorrect(navController: NavController) = OnBoardingSoundBeaconCorrectContent(navController)()
