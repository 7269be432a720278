/*
 * A click callback bound to one PoiItem; invoking it passes that item to next.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.model.PoiItem

internal class PoiItemClickAction(
    private val next: (PoiItem) -> Unit,
    private val poiItem: PoiItem,
) : Function0<Unit> {
    override fun invoke() {
        next.invoke(poiItem)
    }
}
