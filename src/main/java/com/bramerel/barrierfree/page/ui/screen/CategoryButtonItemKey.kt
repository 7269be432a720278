/*
 * The key lambda is called with the index and the list element at that index.
 */
package com.bramerel.barrierfree.page.ui.screen

class CategoryButtonItemKey(
    private val key: (index: Int, type: Any?) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Throws IndexOutOfBoundsException for an index outside items.
        return key.invoke(index, items[index])
    }
}
