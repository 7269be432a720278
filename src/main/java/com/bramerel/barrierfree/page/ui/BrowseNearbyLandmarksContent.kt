/*
 * Renders the nearby landmarks screen for a back stack entry. It takes the title from the title
 * argument and wires back, building click, POI click and bottom bar callbacks. The back and POI
 * click callbacks share the view model: the POI click sets isNavNearbyLandmarks to true and the
 * back action sets it to false. Building clicks lead to the building category route.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.screen.BrowseNearbyLandmarksScreen
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

internal class BrowseNearbyLandmarksContent(
    private val context: Context,
    private val mainActivityViewModel: MainActivityViewModel,
    private val navControllers: NavController,
    private val scope: CoroutineScope
) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // If the arguments bundle is null or has no title string, the title falls back to the
        // nearby_landmarks string resource.
        val title =
            backStackEntry.arguments?.getString("title")
                ?: context.getString(R.string.nearby_landmarks)
        BrowseNearbyLandmarksScreen(
            mainActivityViewModel = mainActivityViewModel,
            title = title,
            back = BrowseNearbyLandmarksBack(navControllers, mainActivityViewModel),
            onBuildingClick = BrowseNearbyLandmarksBuildingClick(navControllers),
            onPoiClick = BrowseNearbyLandmarksPoiClick(navControllers, mainActivityViewModel),
            onBottomBarClick = BrowseNearbyLandmarksBottomBarClick(
                context,
                mainActivityViewModel,
                scope
            ),
            composer = composer,
            changed = 8,
        )
    }
}
