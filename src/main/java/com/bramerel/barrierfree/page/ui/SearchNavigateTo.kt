package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavHostController

/**
 * Route callback for the search page; every navigation applies SearchNavigationBuilder.
 */
class SearchNavigateTo(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(route: String) {
        navController.navigate(route, SearchNavigationBuilder)
    }
}
