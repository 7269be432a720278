/*
 * Callback for shuttle arrival that navigates to the shuttle_bus_has_arrived route when invoked.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavController

/**
 * 接送到达时回调的包装类
 */
internal class ShuttleArrivedAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate("shuttle_bus_has_arrived")
    }
}
