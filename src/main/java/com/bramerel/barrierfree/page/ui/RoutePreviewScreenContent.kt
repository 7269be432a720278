/*
 * Renders RoutePreviewPage for a navigation destination. It gives the page the view model, the POI
 * read from the entry, a back callback that pops the stack, and a callback that opens the
 * navigation route for a chosen POI.
 */
package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.screen.RoutePreviewPage
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

class RoutePreviewScreenContent(
    private val viewModel: MainActivityViewModel,
    private val navController: NavHostController,
) : (NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // When the "poiItems" argument is missing, the page gets a default PoiItem instead of
        // null.
        RoutePreviewPage(
            viewModel = viewModel,
            poiItem = entry.arguments?.getParcelable("poiItems") ?: PoiItem(),
            routeBack = RoutePreviewBack(navController),
            routeTo = PoiDetailNavigate(navController),
            composer = composer,
            changed = 72,
        )
    }
}
