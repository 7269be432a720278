package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.bramerel.dropin.api.constant.getIconUrls
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

// Composable lambda for items(buildings) { info -> } in PoiList
class PoiBuildingItemContent(
    private val items: List<IndoorBuildingInfo>,
    private val materialPath: String,
    private val onBuildingItemClick: (IndoorBuildingInfo) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        var `$dirty` = `$changed`
        // Bits 1-3 record scope changes and bits 4-6 index changes. The composer is asked only
        // when the caller left these bits zero.
        if ((`$changed` and 14) == 0) {
            `$dirty` = `$dirty` or if (`$composer`.changed(`$this$items`)) 4 else 2
        }
        if ((`$changed` and 112) == 0) {
            `$dirty` = `$dirty` or if (`$composer`.changed(index)) 32 else 16
        }
        // Recomposes unless scope and index are both unchanged and skipping is allowed.
        if ((`$dirty` and 731) != 146 || !`$composer`.skipping) {
            val info = items[index]
            // Every building row uses the fixed commercial category icon.
            val iconUrls = getIconUrls("commercial", materialPath)
            CommonItem(
                imageUrl = iconUrls,
                title = info.getNameWithLocale(),
                onClick = BuildingItemClickAction(onBuildingItemClick, info)
            )
        } else {
            `$composer`.skipToGroupEnd()
            return
        }
    }
}
