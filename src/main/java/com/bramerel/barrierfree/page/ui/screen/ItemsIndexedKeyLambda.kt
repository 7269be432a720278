/*
 * Looks up the item at index i in items and returns the key computed from both the index and that
 * item.
 */
package com.bramerel.barrierfree.page.ui.screen

// itemsIndexed 的 key 回调：按下标取出元素后交给 key 计算。
class ItemsIndexedKeyLambda<T>(
    private val key: Function2<Int, T, Any>,
    private val items: List<T>
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any {
        val item = items.get(i)
        return key.invoke(i, item)
    }
}
