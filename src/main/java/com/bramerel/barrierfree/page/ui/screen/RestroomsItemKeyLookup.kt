/*
 * Turns a list position into a key by passing the position and items[position] to key.
 */
package com.bramerel.barrierfree.page.ui.screen

class RestroomsItemKeyLookup(
    private val key: Function2<Int, Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {

    override fun invoke(position: Int): Any? {
        return key(position, items[position])
    }
}
