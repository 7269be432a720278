/*
 * Back action that pops the top destination off the given NavController's back stack when invoked.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavController

internal class BrowseBuildingCategoryBack(
    private val navControllers: NavController,
) : Function0<Unit> {
    override fun invoke() {
        navControllers.popBackStack()
    }
}
