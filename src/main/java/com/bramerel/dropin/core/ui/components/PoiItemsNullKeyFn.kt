package com.bramerel.dropin.core.ui.components

// Default content type lambda of LazyListScope.items for pois in PoiList, always null
object PoiItemsNullKeyFn : Function1<Any?, Nothing?> {
    /**
     * Null for every poi, so all poi rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
