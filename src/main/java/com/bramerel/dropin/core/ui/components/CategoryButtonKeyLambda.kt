/*
 * Adapts a key function taking an index and its item into one taking only an index, by looking the
 * item up in items.
 */
package com.bramerel.dropin.core.ui.components

private class CategoryButtonKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(index, items[index])
}
