/*
 * Every valid index reports a null content type.
 */
package com.bramerel.barrierfree.page.ui.screen

class CategoryButtonItemType(private val items: List<String>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reading the element makes an out-of-range index throw.
        items[index]
        return null
    }
}
