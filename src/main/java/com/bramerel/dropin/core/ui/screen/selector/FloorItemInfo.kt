/*
 * Pairs one floor's info with a list of category icon URLs for the floor selector.
 */
package com.bramerel.dropin.core.ui.screen.selector

import com.bramerel.dropin.api.constant.IconUrls
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo

data class FloorItemInfo(
    val floorInfo: FloorInfo,
    val categoryUrls: List<IconUrls>
)
