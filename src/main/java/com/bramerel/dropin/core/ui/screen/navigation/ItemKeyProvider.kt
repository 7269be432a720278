/*
 * Builds the key for an index by passing that index and items[index] to the key function.
 */
package com.bramerel.dropin.core.ui.screen.navigation

private class ItemKeyProvider(private val key: (Int, Any?) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
