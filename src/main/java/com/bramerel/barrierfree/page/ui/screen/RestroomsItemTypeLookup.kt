package com.bramerel.barrierfree.page.ui.screen

class RestroomsItemTypeLookup(private val items: List<Any?>) : Function1<Int, Any?> {

    override fun invoke(position: Int): Any? {
        // Items have no content type
        items[position]
        // items[position] above still throws for an out-of-range position, even though its value
        // is dropped.
        return null
    }
}
