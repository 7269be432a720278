/*
 * Back callback that pops one entry off the navigation stack.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavHostController

class RoutePreviewBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
