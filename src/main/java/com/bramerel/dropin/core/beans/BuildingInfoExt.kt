/*
 * Maps an indoor building from the map services into dropin's BuildingInfo, using the
 * locale-specific name and address; a missing address becomes an empty string.
 */
package com.bramerel.dropin.core.beans

import com.bramerel.dropin.core.ui.utils.getDisplayString
import com.bramerel.dropin.core.utils.getAddressWithLocale
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

internal fun IndoorBuildingInfo.toBuildingInfo(): BuildingInfo {
    return BuildingInfo(this.buildingId, this.venueId,
        this.getNameWithLocale(), this.getAddressWithLocale()?.getDisplayString() ?: "")
}
