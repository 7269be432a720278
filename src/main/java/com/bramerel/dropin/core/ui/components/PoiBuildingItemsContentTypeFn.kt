/*
 * Maps a list index to a content type by applying the per-building contentType lambda to items[i].
 */
package com.bramerel.dropin.core.ui.components

import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

class PoiBuildingItemsContentTypeFn(
    private val contentType: (IndoorBuildingInfo) -> Any?,
    private val items: List<IndoorBuildingInfo>
) : Function1<Int, Any?> {
    override fun invoke(i: Int) = contentType(items[i])
}
