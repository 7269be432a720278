/*
 * A zero-argument callback that gives its stored NavigationThings to the view model's changeTo and
 * then runs needToSearch.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.core.viewmodel.RoutePlannerViewModel
import com.bramerel.dropin.core.viewmodel.core.NavigationThings

internal class ChangeToAction(
    private val viewModel: RoutePlannerViewModel,
    private val navigationThings: NavigationThings,
    private val needToSearch: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.changeTo(navigationThings)
        // This runs only after changeTo has returned, so the search request always follows the
        // update.
        needToSearch.invoke()
    }
}
