/*
 * Adapts an indoor POI click to one of two handlers chosen by kind. Kind 0 forwards the poi to
 * sendPoi together with a ProducerScope of DirectPoint, and any other kind passes it to
 * MapControllerImp.handleIndoorPoiClick.
 */
package com.bramerel.dropin.impl;

import com.bramerel.dropin.core.beans.DirectPoint;
import com.bramerel.map.mapxusmap.api.map.BramerelMap;
import com.bramerel.map.mapxusmap.api.map.model.Poi;

import kotlinx.coroutines.channels.ProducerScope;

public final class PoiClickListener implements BramerelMap.OnIndoorPoiClickListener {
    public final int kind;
    public final Object target;

    public PoiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.bramerel.map.mapxusmap.api.map.BramerelMap.OnIndoorPoiClickListener
    public final void onIndoorPoiClick(Poi poi) {
        // kind selects which handler receives the clicked poi
        switch (this.kind) {
            case 0:
                // For kind 0 the target must be the producer scope, or the cast throws.
                ScreenCenterDirectPointKt.sendPoi((ProducerScope<DirectPoint>) this.target, poi);
                return;
            default:
                // Every non-zero kind lands here, so the target must then be a MapControllerImp.
                MapControllerImp.handleIndoorPoiClick((MapControllerImp) this.target, poi);
                return;
        }
    }
}
