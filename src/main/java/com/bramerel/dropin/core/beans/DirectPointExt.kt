/*
 * Converts a DirectPoint to a route planning point, passing longitude before latitude.
 */
package com.bramerel.dropin.core.beans

import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningPoint

internal fun DirectPoint.toRoutePoint(): RoutePlanningPoint {
    return RoutePlanningPoint(this.location.lon, this.location.lat, buildingId, floorId)
}
