/*
 * Renders BrowseRestroomsScreen as the content of a navigation destination. It pairs the stored
 * view model with fresh callbacks that share one NavController: back pops the stack, choosing an
 * item opens POI detail, and bottom bar clicks reach clickBottomBar with the stored context and
 * scope.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.screen.BrowseRestroomsScreen
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

class BrowseRestroomsScreenContent(
    private val context: Context,
    private val viewModel: MainActivityViewModel,
    private val navController: NavController,
    private val scope: CoroutineScope,
) : (NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The title comes from the entry's "title" argument, or the nearby landmarks string when
        // the arguments or that key are missing.
        BrowseRestroomsScreen(
            viewModel = viewModel,
            title = entry.arguments?.getString("title")
                ?: context.getString(R.string.nearby_landmarks),
            routeBack = BrowseRestroomsBack(navController),
            routeTo = BrowseRestroomsPoiDetail(navController),
            bottombar = BrowseRestroomsBottomBar(
                context = context,
                mainActivityViewModel = viewModel,
                scope = scope,
            ),
            composer = composer,
            changed = 8,
        )
    }
}
