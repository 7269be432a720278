package com.bramerel.dropin.core.ui.components

import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

// Key lookup by index for LazyListScope.items(key = ...) of buildings in PoiList
class PoiBuildingItemsKeyFn(
    private val key: (IndoorBuildingInfo) -> Any?,
    private val items: List<IndoorBuildingInfo>
) : Function1<Int, Any?> {
    /**
     * Looks up the building at index i; i must lie within items.
     */
    override fun invoke(i: Int) = key(items[i])
}
