/*
 * Registers the keyword search screen on a navigation graph.
 */
package com.bramerel.dropin.core.ui.screen.search

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

fun NavGraphBuilder.searchByKeywordNavi() {
  // Each call passes the same cached lambda instance held by the object.
  composable("search_by_keyword", content = ComposableSingletons.SearchByKeywordNaviKt.destination)
}
