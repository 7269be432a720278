/*
 * Wraps RoutePlannerViewModel.changeVehicle as a function value that takes a
 * DIConfig.NavigationMode and passes each call unchanged to the view model.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.core.viewmodel.RoutePlannerViewModel

internal class ChangeVehicleAction(
    private val viewModel: RoutePlannerViewModel
) : (DIConfig.NavigationMode) -> Unit {
    override fun invoke(navigationMode: DIConfig.NavigationMode) {
        viewModel.changeVehicle(navigationMode)
    }
}
