package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavOptionsBuilder

/**
 * Stateless options builder, reused for every navigation that targets search.
 */
object SearchNavigationBuilder :
    Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navOptions: NavOptionsBuilder) {
        // pop up to "search", saving the state of the popped entries
        navOptions.popUpTo("search") {
            saveState = true
        }
        navOptions.launchSingleTop = true
        navOptions.restoreState = true
    }
}
