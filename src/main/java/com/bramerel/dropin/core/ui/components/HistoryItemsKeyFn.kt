/*
 * Turns a per-item key lambda into an index lookup returning key of items[i].
 */
package com.bramerel.dropin.core.ui.components

import com.bramerel.dropin.core.data.db.SearchHistory

class HistoryItemsKeyFn(private val key: (SearchHistory) -> Any?, private val items: List<SearchHistory>) :
    Function1<Int, Any?> {
    override fun invoke(i: Int) = key(items[i])
}
