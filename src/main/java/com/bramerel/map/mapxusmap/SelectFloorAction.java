/*
 * Floor selection run as a camera animation callback after a tracking zoom finishes or is
 * cancelled. A non-blank floor id is selected by id; otherwise the building is selected by id
 * together with a floor code.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.map.interfaces.IBramerelMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class SelectFloorAction extends Lambda<Unit> implements Function0<Unit> {
    public final String buildingId;
    public final String floorCode;
    public final String floorId;
    public final LocationPlugin plugin;

    public SelectFloorAction(String floorId, LocationPlugin plugin, String buildingId, String floorCode) {
        super(0);
        this.floorId = floorId;
        this.plugin = plugin;
        this.buildingId = buildingId;
        this.floorCode = floorCode;
    }

    @Override // hc.Function0
    public Unit invoke() {
        String floorId = this.floorId;
        // a known floor id wins; otherwise select by building and floor code
        if (!(floorId == null || StringsKt.isBlank(floorId))) {
            this.plugin.getBramerelMap().selectFloorById(this.floorId, 0, null);
        } else {
            IBramerelMap bramerelMap = this.plugin.getBramerelMap();
            String buildingId = this.buildingId;
            if (buildingId == null) {
                // Null building and floor values become empty strings, so selectBuilding is always
                // called, even when both are missing.
                buildingId = "";
            }
            String floorCode = this.floorCode;
            if (floorCode == null) {
                floorCode = "";
            }
            bramerelMap.selectBuilding(buildingId, floorCode, 0, null);
        }
        return Unit.INSTANCE;
    }
}
