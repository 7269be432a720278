package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.core.viewmodel.RoutePlannerViewModel

private class SwapAction(
    private val viewModel: RoutePlannerViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.swap()
    }
}
