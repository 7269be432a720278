/*
 * Declares navigation between screens keyed by route strings: going to a route, navigating up, and
 * checking whether a route is present.
 */
package com.bramerel.dropin.api.interfaces

import com.bramerel.dropin.core.ui.route.Routes

interface INaviController {
    val currentScreenName: String?

    fun navigateTo(route: Routes)

    fun navigateUp(route: String? = null, inclusive: Boolean = true)

    fun contains(route: String): Boolean
}
