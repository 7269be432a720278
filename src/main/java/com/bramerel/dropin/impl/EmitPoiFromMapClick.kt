/*
 * Emits a map-clicked POI id into the controller's POI flow, suspending until emitted.
 */
package com.bramerel.dropin.impl

internal suspend fun MapControllerImp.emitPoiFromMapClick(id: String) {
    poiFromMapClickFlow.emit(id)
}
