/*
 * Resolves content type by index through contentType(items[i]) over an untyped item list.
 */
package com.bramerel.dropin.core.ui.components

class PoiItemsContentTypeFn(private val contentType: (Any) -> Any?, private val items: List<Any>) :
    Function1<Int, Any?> {
    override fun invoke(i: Int) = contentType(items[i])
}
