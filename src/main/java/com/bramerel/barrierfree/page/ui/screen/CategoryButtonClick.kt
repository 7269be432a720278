/*
 * When invoked, this click callback passes its stored category string to selectItem.
 */
package com.bramerel.barrierfree.page.ui.screen

internal class CategoryButtonClick(
    private val selectItem: (String) -> Unit,
    private val category: String
) : () -> Unit {
    override fun invoke() {
        selectItem.invoke(category)
    }
}
