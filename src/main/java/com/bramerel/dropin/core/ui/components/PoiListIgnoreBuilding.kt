package com.bramerel.dropin.core.ui.components

import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

// Default no-op building lambda of PoiList
internal object PoiListIgnoreBuilding : (IndoorBuildingInfo) -> Unit {
    /**
     * Drops the building info when building clicks need no handling.
     */
    override fun invoke(info: IndoorBuildingInfo) {}
}
