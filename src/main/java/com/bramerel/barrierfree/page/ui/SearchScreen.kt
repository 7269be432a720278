package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.bramerel.barrierfree.page.ui.screen.SearchPage
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

/**
 * Search destination. Both callbacks wrap the same navController, so forward and back act on one
 * back stack.
 */
@Composable
internal fun Search(navController: NavHostController, mainActivityViewModel: MainActivityViewModel) {
    SearchPage(mainActivityViewModel, SearchNavigateTo(navController), SearchNavigateBack(navController))
}
