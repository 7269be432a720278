/*
 * Back action that pops the current destination off the navigation stack, then empties the view
 * model's browse POI list.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavController
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

class BrowseBackAndClear(
    private val navController: NavController,
    private val mainActivityViewModel: MainActivityViewModel,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
        mainActivityViewModel.clearBrowsePoiItemsList()
    }
}
