package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.bramerel.dropin.api.constant.getIconUrls
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.utils.getFullPoiPhotoUrl
import com.bramerel.dropin.core.utils.getOpenStatus

internal class PoiListItemContent(
    private val items: List<Poi>,
    private val materialPath: String,
    private val buildingNameMap: Map<Int, String>,
    private val onPoiItemClick: (Poi) -> Unit,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val poi = items[index]

        // Uses the small size of the first photo; a null or empty photo list gives an empty image
        // URL.
        val median = poi.photos?.let {
            if (it.isNotEmpty()) {
                it.first().photoSizes.small.url.getFullPoiPhotoUrl()
            } else ""
        } ?: ""
        CommonItem(
            iconUrls = poi.defaultCategory.getIconUrls(materialPath = materialPath),
            name = poi.nameWithLocale,
            desc = "${poi.floor}, ${buildingNameMap[poi.buildingId]}",
            state = poi.getOpenStatus(),
            distance = poi.distance?.toInt(),
            image = median,
            clickAction = { onPoiItemClick(poi) }
        )
    }
}
