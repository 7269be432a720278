/*
 * A disposable effect result that asks the map controller to remove its route on dispose, but only
 * when needToRemoveRoute was true at construction; otherwise dispose does nothing.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.api.interfaces.IMapController
import androidx.compose.runtime.DisposableEffectResult

internal class RouteRemovalOnDispose(
    private val needToRemoveRoute: Boolean, private val mapController: IMapController
) : DisposableEffectResult {
    override fun dispose() {
        if (needToRemoveRoute) {
            mapController.removeRoute()
        }
    }
}
