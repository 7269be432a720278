/*
 * A content-type lookup that always returns null. It still reads items[index], so an index out of
 * range throws.
 */
package com.bramerel.dropin.core.ui.screen.navigation

internal class ItemContentTypeProvider<T>(private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int) = null.also { items[index] }
}
