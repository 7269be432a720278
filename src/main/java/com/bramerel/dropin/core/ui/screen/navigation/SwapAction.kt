/*
 * A zero-argument callback that passes each call on to the view model's swap.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.core.viewmodel.RoutePlannerViewModel

internal class SwapAction(
    private val viewModel: RoutePlannerViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.swap()
    }
}
