/*
 * The content-type function for the POI list. It always returns null, but it reads items[ids]
 * first, so an out-of-range index still throws.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.model.PoiItem

class PoiItemTypeLambda(
    private val items: List<PoiItem>,
) : Function1<Int, Any?> {
    override fun invoke(ids: Int): Any? {
        items[ids]
        return null
    }

}
