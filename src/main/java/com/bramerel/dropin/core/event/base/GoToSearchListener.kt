/*
 * Defines callbacks that start a search either by category or by keyword.
 */
package com.bramerel.dropin.core.event.base

interface GoToSearchListener {
    fun onSearchByCategory(category: String, shopNamePoseMap: Pair<String, String>?)
    fun onSearchByKeyword(keyword: String)
}
