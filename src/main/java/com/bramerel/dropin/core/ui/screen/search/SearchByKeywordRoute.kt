/*
 * Route for the search_by_keyword destination, carrying a venue id for that screen.
 */
package com.bramerel.dropin.core.ui.screen.search

import com.bramerel.dropin.core.ui.route.Routes

class SearchByKeywordRoute(internal val venueId: String) : Routes {
    override val routeName: String = "search_by_keyword"
}
