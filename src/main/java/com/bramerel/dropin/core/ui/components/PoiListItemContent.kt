/*
 * Renders one POI row of a lazy list, picked by index. The constructor holds the POI list, the
 * path used to resolve category icons, a map from building id to name, and the click callback.
 * Each invoke reads one POI, derives its photo URL and subtitle, and hands them to CommonItem.
 */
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
    private val buildingNameMap: Map<String, String>,
    private val onPoiItemClick: (Poi) -> Unit,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws.
        val poi = items[index]

        // Null photos and an empty photo list both give an empty URL. Otherwise the URL comes from
        // the small size of the first photo.
        val median = poi.photos?.let {
            if (it.isNotEmpty()) {
                getFullPoiPhotoUrl(it.first().photoSizes.small.url)
            } else ""
        } ?: ""
        // The subtitle joins floor and building name with a comma, for example "2, Main Hall". A
        // null distance is passed on as null.
        CommonItem(
            iconUrls = getIconUrls(poi.getDefaultCategory(), materialPath = materialPath),
            title = poi.getNameWithLocale(),
            subTitle = "${poi.floor}, ${buildingNameMap[poi.buildingId]}",
            isOpen = poi.getOpenStatus(),
            distance = poi.distance?.toInt(),
            photoUrl = median,
            onClick = PoiItemClickAction(onPoiItemClick, poi)
        )
    }
}
