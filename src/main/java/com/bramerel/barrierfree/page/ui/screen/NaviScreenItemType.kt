package com.bramerel.barrierfree.page.ui.screen

import kotlin.jvm.internal.Lambda

public class NaviScreenItemType(
    private val items: List<Any?>,
) : Lambda<Any?>(1),
    (Int) -> Any? {

    // Items have no content type; the item is still looked up by its index.
    override fun invoke(index: Int): Any? {
        // An index outside the list throws here instead of returning null.
        items[index]
        return null
    }

}
