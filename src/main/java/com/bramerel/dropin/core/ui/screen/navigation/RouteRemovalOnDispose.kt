package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.api.interfaces.IMapController
import l0.d0_2

private class RouteRemovalOnDispose(
    private val needToRemoveRoute: Boolean, private val mapController: IMapController
) : d0_2 {
    override fun dispose() {
        // The route is removed on dispose only when this flag was set at construction.
        if (needToRemoveRoute) {
            mapController.removeRoute()
        }
    }
}
