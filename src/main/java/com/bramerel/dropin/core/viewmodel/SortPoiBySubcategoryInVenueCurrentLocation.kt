/*
 * Gives the venue-level origin for sorting category POIs; alphabetical order returns null at once,
 * and distance order waits for the map controller's route origin.
 */
package com.bramerel.dropin.core.viewmodel

import com.bramerel.dropin.api.DIConfig
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningPoint
import kotlinx.coroutines.delay

suspend fun SearchByCategoryViewModel.currentLocationInVenue(): RoutePlanningPoint? {
    return when (poiOrder) {
        DIConfig.PoiOrder.OrderByAlphabet -> null
        is DIConfig.PoiOrder.OrderByDistance -> {
            // Poll every 500 ms until the map controller provides a route origin
            var lo = mapController?.routeOrigin
            if (lo != null) {
                lo
            } else {
                // The first check failed, so the wait starts before polling again; this only ends
                // when routeOrigin appears or the coroutine is cancelled.
                delay(500)
                while (true) {
                    lo = mapController?.routeOrigin
                    if (lo != null) break
                    delay(500)
                }
                // Always non-null here, because the loop breaks only on a set origin.
                lo
            }
        }
    }
}
