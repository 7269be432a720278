/*
 * Renders one building row of a lazy list by index as a CommonItem with a localized name and a
 * click action that passes the building to onBuildingItemClick.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.bramerel.dropin.api.constant.getIconUrls
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

// Composable lambda for items(buildings) { info -> } in PoiList
internal class PoiBuildingItemContent(
    private val items: List<IndoorBuildingInfo>,
    private val materialPath: String,
    private val onBuildingItemClick: (IndoorBuildingInfo) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val info = items[index]
        // Every building row uses the fixed commercial category icon, regardless of the building
        // itself.
        val iconUrls = getIconUrls("commercial", materialPath)
        CommonItem(
            iconUrls = iconUrls,
            title = info.getNameWithLocale(),
            onClick = BuildingItemClickAction(onBuildingItemClick, info)
        )
    }
}
