/*
 * Resolves a non-null key by index through key(items[i]).
 */
package com.bramerel.dropin.core.ui.components

class PoiItemsKeyFn(private val key: (Any) -> Any, private val items: List<Any>) :
    Function1<Int, Any> {
    override fun invoke(i: Int) = key(items[i])
}
