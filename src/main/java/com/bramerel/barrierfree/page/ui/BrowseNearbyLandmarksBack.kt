/*
 * Back action for nearby landmarks: pops the back stack, then clears the view model's
 * isNavNearbyLandmarks flag that BrowseNearbyLandmarksPoiClick sets to true.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavController
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

internal class BrowseNearbyLandmarksBack(
    private val navControllers: NavController,
    private val mainActivityViewModel: MainActivityViewModel,
) : Function0<Unit> {
    override fun invoke() {
        navControllers.popBackStack()
        mainActivityViewModel.isNavNearbyLandmarks = false
    }
}
