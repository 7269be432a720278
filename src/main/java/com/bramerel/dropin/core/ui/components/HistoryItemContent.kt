package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.bramerel.dropin.api.constant.getIconUrls
import com.bramerel.dropin.core.data.db.SearchHistory
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.utils.getFullPoiPhotoUrl
import com.bramerel.dropin.core.utils.getOpenStatus

// Composable lambda for items(list) { item -> } in HistoryList
class HistoryItemContent(
    private val items: List<SearchHistory>,
    private val materialPath: String,
    private val onHistoryItemClick: (Poi) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        var `$dirty` = `$changed`
        // Bits 1-3 track the scope and bits 4-6 the index; each is asked of the composer only when
        // the caller left it zero.
        if ((`$changed` and 14) == 0) {
            `$dirty` = `$dirty` or if (`$composer`.changed(`$this$items`)) 4 else 2
        }
        if ((`$changed` and 112) == 0) {
            `$dirty` = `$dirty` or if (`$composer`.changed(index)) 32 else 16
        }
        // Skips only when scope and index are both unchanged and skipping is allowed; otherwise
        // the row is rebuilt.
        if ((`$dirty` and 731) != 146 || !`$composer`.skipping) {
            // The index comes from the lazy list and must be valid for items.
            val item = items[index]
            val photos = item.poi.photos
            // An empty or null photo list, or a null anywhere along the small-size url chain,
            // gives an empty photo url.
            val photoUrl =
                if (photos.isNullOrEmpty()) ""
                else photos.firstOrNull()?.photoSizes?.small?.url?.getFullPoiPhotoUrl() ?: ""
            val iconUrl = getIconUrls(item.poi.defaultCategory, materialPath)
            // A new click lambda is built on each recomposition, capturing this entry.
            CommonItem(
                imageUrl = iconUrl,
                title = item.poi.nameWithLocale,
                body = "${item.poi.floor}, ${item.buildingName}",
                tag = item.poi.getOpenStatus(),
                photoUrl = photoUrl,
                onClick = HistoryItemClickAction(onHistoryItemClick, item)
            )
        } else {
            `$composer`.skipToGroupEnd()
            return
        }
    }
}
