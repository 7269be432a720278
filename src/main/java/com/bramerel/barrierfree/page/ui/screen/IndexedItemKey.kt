/*
 * Passes index and items[index] to key and returns its result; an out-of-range index throws before
 * key runs.
 */
package com.bramerel.barrierfree.page.ui.screen

import hc.l_2
import hc.p_2
import ic.n_2

class IndexedItemKey(
    private val key: p_2<in Int, in Any?, out Any?>,
    private val items: List<*>,
) : n_2(1), l_2<Int, Any?> {

    override fun invoke(
        index: Int,
    ): Any? {
        return key.invoke(index, items[index])
    }
}
