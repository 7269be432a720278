/*
 * Renders one search-history row of a lazy list by index, turning the stored Poi into a CommonItem
 * with icon, localized title, floor-and-building subtitle, open status and photo.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.bramerel.dropin.api.constant.getIconUrls
import com.bramerel.dropin.core.data.db.SearchHistory
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.utils.getFullPoiPhotoUrl
import com.bramerel.dropin.core.utils.getOpenStatus

// Composable lambda for items(list) { item -> } in HistoryList
internal class HistoryItemContent(
    private val items: List<SearchHistory>,
    private val materialPath: String,
    private val onHistoryItemClick: (Poi) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items or the lookup throws.
        val item = items[index]
        val photos = item.poi.photos
        // Uses the first photo's small size only; a null or empty photo list, or any missing size
        // or url on the way, falls back to an empty string.
        val photoUrl =
            if (photos.isNullOrEmpty()) ""
            else photos.firstOrNull()?.photoSizes?.small?.url?.let { getFullPoiPhotoUrl(it) } ?: ""
        val iconUrl = getIconUrls(item.poi.getDefaultCategory(), materialPath)
        CommonItem(
            iconUrls = iconUrl,
            title = item.poi.getNameWithLocale(),
            subTitle = "${item.poi.floor}, ${item.buildingName}",
            isOpen = item.poi.getOpenStatus(),
            photoUrl = photoUrl,
            onClick = HistoryItemClickAction(onHistoryItemClick, item)
        )
    }
}
