/*
 * Registers the search_in_navigation destination on a navigation graph builder with a prebuilt
 * composable as its content, using SearchInNavigationRoute's route name string.
 */
package com.bramerel.dropin.core.ui.screen.search

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

fun NavGraphBuilder.searchInNavigationNavi() {
    composable("search_in_navigation", content = ComposableSingletons.SearchInNavigationNaviKt.destination)
}
