/*
 * Renders the shuttle bus browse screen for a back stack entry. It wires back, POI click and
 * bottom bar callbacks from the shared navigation controller, view model, context and scope.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.screen.BrowseShuttleBusScreen
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

internal class BrowseShuttleBusContent(
    private val context: Context,
    private val mainActivityViewModel: MainActivityViewModel,
    private val navControllers: NavController,
    private val scope: CoroutineScope
) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // Without a title argument, or with no arguments bundle at all, the title falls back to
        // the nearby_landmarks string resource, the same default the nearby landmarks screen uses.
        val title =
            backStackEntry.arguments?.getString("title")
                ?: context.getString(R.string.nearby_landmarks)
        BrowseShuttleBusScreen(
            mainActivityViewModel = mainActivityViewModel,
            title = title,
            back = BrowseShuttleBusBack(navControllers),
            onPoiClick = BrowseShuttleBusPoiClick(navControllers),
            onBottomBarClick = BrowseShuttleBusBottomBarClick(context, mainActivityViewModel, scope),
            composer = composer,
            changed = 8
        )
    }
}
