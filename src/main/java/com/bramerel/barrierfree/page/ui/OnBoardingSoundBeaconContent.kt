/*
 * Renders the sound beacon onboarding step; its first callback returns one level and its second
 * opens the sound search step.
 */
package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bramerel.barrierfree.page.ui.screen.OnBoardingSoundBeacon

/**
 * 声音信标页面
 */
internal class OnBoardingSoundBeaconContent(
    private val navController: NavController
) {
    @Composable
    operator fun invoke() {
        OnBoardingSoundBeacon(
            {
                navController.navigateUp()
            },
            {
                navController.navigate("on_boarding_sound_search")
            }
        )
    }
}

/**
 * Builds a new wrapper on each call and invokes it at once.
 */
@Composable
internal fun ObSoundBeacon(navController: NavController) = OnBoardingSoundBeaconContent(navController)()
