/*
 * Binds one navigation mode to a change-vehicle callback, giving a zero-argument action that
 * reports that mode each time it is called.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.api.DIConfig

internal class VehicleSelectAction(
    private val onChangeVehicle: (DIConfig.NavigationMode) -> Unit,
    private val navigationMode: DIConfig.NavigationMode
) : () -> Unit {
    override fun invoke() {
        onChangeVehicle.invoke(navigationMode)
    }
}
