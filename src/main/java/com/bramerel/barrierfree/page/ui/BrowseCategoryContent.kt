/*
 * Renders the category browse screen for a back stack entry. It reads the category and building
 * arguments and shows a title only when the category carries a real name. It then builds
 * BrowseScreen with back, POI click and bottom bar callbacks that share one navigation controller
 * and view model.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.ui.screen.BrowseScreen
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import kotlinx.coroutines.CoroutineScope
import title.ScreenTitle

internal class BrowseCategoryContent(
    private val mainActivityViewModel: MainActivityViewModel,
    private val navControllers: NavController,
    private val context: Context,
    private val scope: CoroutineScope,
) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        val arguments = backStackEntry.arguments
        // If no category argument arrives, a placeholder CategoryItem is used, with name -1 and an
        // empty list.
        val category = arguments?.getParcelable<CategoryItem>("category") ?: CategoryItem(-1, emptyList())
        // The -1 check skips ScreenTitle for the placeholder, so a missing category renders the
        // screen without a title instead of looking up an invalid name.
        if (category.categoryName != -1) {
            ScreenTitle(category.categoryName, composer)
        }
        // A missing building argument falls back to a default-constructed IndoorBuildingInfo.
        BrowseScreen(
            mainActivityViewModel = mainActivityViewModel,
            category = category,
            building = arguments?.getParcelable<IndoorBuildingInfo>("building") ?: IndoorBuildingInfo(),
            back = BrowseBackAction(navControllers, mainActivityViewModel),
            onPoiClick = BrowseNavPoiClick(navControllers),
            onBottomBarClick = BrowseNavBottomBarClick(context, mainActivityViewModel, scope),
            composer = composer,
            changed = 584,
        )
    }
}
