/*
 * Callback contract for raw map taps on a coordinate, a POI id or a building id.
 */
package com.bramerel.dropin.core.event

import com.bramerel.dropin.core.beans.Coordinate

interface MapEventListener {
    fun onMapClick(content: Coordinate)
    fun onPoiClick(poiId: String)
    fun onBuildingClick(buildingId: String)
}
