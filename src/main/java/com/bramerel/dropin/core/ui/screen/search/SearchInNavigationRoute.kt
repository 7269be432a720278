/*
 * Route with no arguments whose name matches the destination string registered by
 * searchInNavigationNavi.
 */
package com.bramerel.dropin.core.ui.screen.search

import com.bramerel.dropin.core.ui.route.Routes

class SearchInNavigationRoute : Routes {
    override val routeName = "search_in_navigation"
}
