package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.data.CategoryItem

// Key of each category row, taken from the caller's key function
class CategoryListItemsKey(
    private val key: (Int, CategoryItem) -> Any,
    private val items: List<CategoryItem>
) : Function1<Int, Any> {
    /**
     * items[index] throws for an index outside the list. The key function gets both the index and
     * the item.
     */
    override fun invoke(index: Int): Any {
        return this.key.invoke(index, this.items[index])
    }
}
