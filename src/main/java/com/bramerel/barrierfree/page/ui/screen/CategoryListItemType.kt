/*
 * Every in-range index reports a null content type for the CategoryItem list.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.data.CategoryItem

class CategoryListItemType(private val items: List<CategoryItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The read is kept so that an out-of-range index throws.
        items[index]
        return null
    }
}
