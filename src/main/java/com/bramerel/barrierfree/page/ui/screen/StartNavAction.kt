/*
 * Binds one PoiItem to startNav, so a no-argument callback calls startNav with that item.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.model.PoiItem

internal class StartNavAction(
    private val startNav: (PoiItem) -> Unit,
    private val poiItem: PoiItem,
) : () -> Unit {
    override fun invoke() = startNav.invoke(poiItem)
}
