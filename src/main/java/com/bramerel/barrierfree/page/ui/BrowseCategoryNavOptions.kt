/*
 * Navigation options that pop the back stack up to the browse category route, also removing that
 * entry through PopUpToInclusive.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavOptionsBuilder

object BrowseCategoryNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo(
            route = "browse/{category}/{building}",
            popUpToBuilder = PopUpToInclusive
        )
    }
}
