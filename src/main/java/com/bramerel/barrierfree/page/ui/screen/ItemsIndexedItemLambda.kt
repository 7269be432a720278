package com.bramerel.barrierfree.page.ui.screen

// itemsIndexed 的默认 contentType 回调：始终返回 null。
class ItemsIndexedItemLambda<T>(
    private val items: List<T>
) : Function1<Int, Any?> {
    /**
     * The element is still read, so an out-of-range i throws. Every item gets the null content
     * type.
     */
    override fun invoke(i: Int): Any? {
        items.get(i)
        return null
    }
}
