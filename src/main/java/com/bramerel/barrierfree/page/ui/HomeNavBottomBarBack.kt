package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavHostController
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

private class HomeNavBottomBarBack(
    private val mainActivityViewModel: MainActivityViewModel,
    private val navControllers: NavHostController
) : () -> Unit {
    override fun invoke() {

        // While the map with top bar shows, back only hides it; otherwise navigation ends.
        if (mainActivityViewModel.mainActivityState.showMapviewWithTopbar.value) {
            mainActivityViewModel.showMapViewWithTopBar(false)
        } else {
            // back to home page
            mainActivityViewModel.stopNavi()
            navControllers.navigateUp()
            mainActivityViewModel.emptyRouteResponseDto()
        }
    }
}

/**
 * The navigation screen's back: hides the map with its top bar, else stops navigation and goes
 * back.
 */
internal fun naviBack(
    mainActivityViewModel: MainActivityViewModel,
    navControllers: NavHostController
): () -> Unit = HomeNavBottomBarBack(mainActivityViewModel, navControllers)
