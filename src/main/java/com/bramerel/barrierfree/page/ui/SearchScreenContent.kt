/*
 * Renders SearchPage for a navigation destination with the stored view model, a callback that
 * navigates to a given route through SearchNavigateTo, and one that pops the back stack.
 */
package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bramerel.barrierfree.page.ui.screen.SearchPage
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

class SearchScreenContent(
    private val mainActivityViewModel: MainActivityViewModel,
    private val navController: NavHostController,
) : (NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Unlike the browse and route preview screens, nothing is read from the entry's arguments
        // here.
        SearchPage(
            viewModel = mainActivityViewModel,
            routeTo = SearchNavigateTo(navController),
            routeBack = SearchNavigateBack(navController),
            composer = composer,
            changed = 8,
        )
    }
}
