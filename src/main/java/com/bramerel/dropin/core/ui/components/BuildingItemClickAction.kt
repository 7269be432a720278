package com.bramerel.dropin.core.ui.components

import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

// Click lambda of a building item in PoiList
internal class BuildingItemClickAction(
    private val onBuildingItemClick: (IndoorBuildingInfo) -> Unit,
    private val info: IndoorBuildingInfo
) : Function0<Unit> {
    /**
     * Passes the building captured for this row to the click callback.
     */
    override fun invoke() {
        onBuildingItemClick(info)
    }
}
