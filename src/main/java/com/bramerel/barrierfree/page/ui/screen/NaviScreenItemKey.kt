/*
 * Adapts a key function that takes an index and an item into the index-only key lambda that a lazy
 * list expects.
 */
package com.bramerel.barrierfree.page.ui.screen

import kotlin.jvm.internal.Lambda

public class NaviScreenItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : Lambda<Any>(1),
    (Int) -> Any {

    override fun invoke(index: Int): Any = key(index, items[index])
}
