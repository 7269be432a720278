/*
 * Maps an index to a content type that is null for every item, after first reading items[index].
 */
package com.bramerel.dropin.core.ui.components

internal class CategoryButtonTypeLambda(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The read still throws IndexOutOfBoundsException when the index is out of range.
        items[index]
        return null
    }
}
