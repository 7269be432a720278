package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.data.CategoryItem

// Reads the item at the index and reports no content type for it
class CategoryListItemsContentType(
    private val items: List<CategoryItem>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an out-of-range index, even though the result is always
        // null.
        this.items[index]
        return null
    }
}
