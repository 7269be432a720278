/*
 * When invoked, this click callback passes its stored CategoryItem to selectItem.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.data.CategoryItem

internal class CategoryListItemClick(
    private val selectItem: (CategoryItem) -> Unit,
    private val item: CategoryItem
) : () -> Unit {
    override fun invoke() {
        selectItem.invoke(item)
    }
}
