/*
 * Fills a lazy list with one row per POI. It passes the list size, a null key, PoiItemTypeLambda
 * as content type, and PoiItemRowContent wrapped by c_2.b as the row body. The count and the rows
 * read the same SnapshotStateList, so both follow the same data.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.bramerel.barrierfree.page.model.PoiItem
import s0.c_2

internal class PoiListContent(
    private val poiItemsList: SnapshotStateList<PoiItem>,
    private val context: Context,
    private val next: (PoiItem) -> Unit, ) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        val items: SnapshotStateList<PoiItem> = poiItemsList
        lazyListScope.items(items.size, null, PoiItemTypeLambda(items), c_2.b(-1091073711, true, PoiItemRowContent(items, context, next)))
    }
}
