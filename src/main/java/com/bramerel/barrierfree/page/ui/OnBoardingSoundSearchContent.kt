/*
 * Renders the sound search onboarding step; the first callback navigates up and the second moves
 * to the sound confirmation route.
 */
package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bramerel.barrierfree.page.ui.screen.OnBoardingSoundBeaconSearch

/**
 * 寻找声音页面
 */
internal class OnBoardingSoundSearchContent(
    private val navController: NavController
) {
    @Composable
    operator fun invoke() {
        // 寻找声音信标
        OnBoardingSoundBeaconSearch(
            {
                navController.navigateUp()
            },
            {
                // Routes are plain strings, so a mismatch fails only at runtime.
                navController.navigate("on_boarding_sound_correct")
            }
        )
    }
}

@Composable
internal fun ObSoundSearch(navController: NavController) = OnBoardingSoundSearchContent(navController)()
