/*
 * Turns a key function over index and item into an index-only function by reading items[ids]. An
 * index outside the list throws.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.model.PoiItem

class PoiItemKeyLambda(
    private val key: (Int, PoiItem) -> Any?,
    private val items: List<PoiItem>,
) : Function1<Int, Any?> {
    override fun invoke(ids: Int): Any? {
        return key.invoke(ids, items[ids])
    }

}
