/*
 * Builds a key for an index by passing the index and its CategoryItem to the supplied key lambda.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.data.CategoryItem

class CategoryListItemKey(
    private val key: (index: Int, type: Any?) -> Any,
    private val items: List<CategoryItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Throws IndexOutOfBoundsException when index lies outside items.
        return key.invoke(index, items[index])
    }
}
