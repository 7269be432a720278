/*
 * Registers the "dispatch" route in a navigation graph, showing DispatchScreen.
 */
package com.bramerel.dropin.core.ui.screen.dispatch

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

fun NavGraphBuilder.dispatchNavi() {
    composable(route = "dispatch") {
        DispatchScreen()
    }
}
