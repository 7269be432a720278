package com.bramerel.map.mapxusmap

import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding

/**
 * The building picked in the floor selector and the code of its shown floor.
 */
data class IndoorSelection(val building: IndoorBuilding?, var floorCode: String? = null)
