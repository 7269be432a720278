package com.bramerel.dropin.core.beans

/**
 * Wraps a shared location as a non-building DirectPoint named "Pinned Location".
 */
internal fun ShareLocationInfo.toDirectionPoint(): DirectPoint {
    return DirectPoint("Pinned Location", Coordinate(lat, lon), buildingId, floorId, false)
}
