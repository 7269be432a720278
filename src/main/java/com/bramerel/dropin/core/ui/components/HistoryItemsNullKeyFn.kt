package com.bramerel.dropin.core.ui.components

// Default content type lambda of LazyListScope.items in HistoryList, always null
object HistoryItemsNullKeyFn : Function1<Any?, Nothing?> {
    /**
     * Returns null for every item, so all entries share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
