/*
 * Registers the category search screen on a navigation graph.
 */
package com.bramerel.dropin.core.ui.screen.search

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

fun NavGraphBuilder.searchByCategoryNavi() {
  // Same string as SearchByCategoryRoute.routeName.
  composable("search_by_category", content = ComposableSingletons.SearchByCategoryNaviKt.destination)
}
