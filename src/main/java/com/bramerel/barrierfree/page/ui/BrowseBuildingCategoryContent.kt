/*
 * Renders the building category screen for a navigation back stack entry. It reads the building
 * argument and passes the screen three callbacks: back, category click and bottom bar. These
 * callbacks are built from the shared navigation controller, view model, context and scope. Each
 * invocation creates fresh callback objects.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.bramerel.barrierfree.page.ui.screen.BrowseBuildingCategoryScreen
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import kotlinx.coroutines.CoroutineScope

internal class BrowseBuildingCategoryContent(
    private val mainActivityViewModel: MainActivityViewModel,
    private val navControllers: NavController,
    private val context: Context,
    private val scope: CoroutineScope,
) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        val arguments = backStackEntry.arguments
        // If the arguments bundle is null or holds no building, a default-constructed
        // IndoorBuildingInfo is passed instead, so the screen still renders without failing.
        BrowseBuildingCategoryScreen(
            mainActivityViewModel = mainActivityViewModel,
            building = arguments?.getParcelable<IndoorBuildingInfo>("building") ?: IndoorBuildingInfo(),
            back = BrowseBuildingCategoryBack(navControllers),
            onCategoryClick = BrowseBuildingCategoryClick(navControllers),
            onBottomBarClick = BrowseBuildingCategoryBottomBarClick(
                context,
                mainActivityViewModel,
                scope,
            ),
            composer = composer,
            changed = 72,
        )
    }
}
