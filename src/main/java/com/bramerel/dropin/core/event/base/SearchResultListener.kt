/*
 * Defines a single callback fired when a SearchResult is clicked.
 */
package com.bramerel.dropin.core.event.base

import com.bramerel.dropin.core.beans.SearchResult

interface SearchResultListener {
    fun onResultClick(result: SearchResult)
}
