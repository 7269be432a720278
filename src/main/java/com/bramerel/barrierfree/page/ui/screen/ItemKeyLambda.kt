package com.bramerel.barrierfree.page.ui.screen

// Maps an item index to its key by passing the index and the item to the key function
class ItemKeyLambda(
    val key: (Int, Any?) -> Any,
    val items: List<*>
) : (Int) -> Any {

    /**
     * The index must lie within items, or the list lookup throws before the key function runs.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
