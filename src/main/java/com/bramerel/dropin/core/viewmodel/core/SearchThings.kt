/*
 * Contract for the search screens: the two setters copy values from a keyword or category route,
 * and the bound venue, building and category are read back.
 */
package com.bramerel.dropin.core.viewmodel.core

import com.bramerel.dropin.core.ui.screen.search.SearchByCategoryRoute
import com.bramerel.dropin.core.ui.screen.search.SearchByKeywordRoute

interface SearchThings : ConfigThings {

    fun setKeywordSearchInfo(route: SearchByKeywordRoute)

    fun setCategorySearchInfo(route: SearchByCategoryRoute)

    val boundsVenueId: String?

    val boundsBuildingId: String?

    val category: Pair<String, String>
}
