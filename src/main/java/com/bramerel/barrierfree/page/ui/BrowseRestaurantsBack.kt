/*
 * Back callback that pops one entry off the navigation stack.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavController

class BrowseRestaurantsBack(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
