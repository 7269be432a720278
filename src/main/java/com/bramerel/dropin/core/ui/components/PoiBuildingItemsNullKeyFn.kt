package com.bramerel.dropin.core.ui.components

// Default content type lambda of LazyListScope.items for buildings in PoiList, always null
object PoiBuildingItemsNullKeyFn : Function1<Any?, Nothing?> {
    /**
     * Null for every building, so all building rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
