/*
 * Reads items[index], so an out-of-range index throws, then returns null for every valid index.
 */
package com.bramerel.barrierfree.page.ui.screen

import hc.l_2
import ic.n_2

class IndexedItemContentType(
    private val items: List<*>,
) : n_2(1), l_2<Int, Any?> {

    override fun invoke(
        index: Int,
    ): Any? {
        items[index]
        return null
    }
}
