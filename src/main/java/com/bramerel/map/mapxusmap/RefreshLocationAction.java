package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;
import com.bramerel.map.mapxusmap.positioning.IndoorLocation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Run when tracking returns to follow mode 2 or 8: pushes the last location to the component and
 * reselects its floor.
 */
public final class RefreshLocationAction extends Lambda<Unit> implements Function0<Unit> {
    public final LocationPlugin this$0;

    public RefreshLocationAction(LocationPlugin locationPlugin) {
        super(0);
        this.this$0 = locationPlugin;
    }

    @Override // hc.Function0
    public Unit invoke() {
        LocationPlugin.access$getLocationComponent(this.this$0).forceLocationUpdate(LocationPlugin.access$getLastLocation(this.this$0));
        IndoorLocation indoorLocationAccess$getLastLocation = LocationPlugin.access$getLastLocation(this.this$0);
        String floor = indoorLocationAccess$getLastLocation != null ? indoorLocationAccess$getLastLocation.getFloor() : null;
        // a known floor code selects by building and floor, otherwise by floor id
        if (floor != null && !StringsKt.isBlank(floor)) {
            LocationPlugin locationPlugin = this.this$0;
            IndoorLocation indoorLocationAccess$getLastLocation2 = LocationPlugin.access$getLastLocation(locationPlugin);
            String building = indoorLocationAccess$getLastLocation2 != null ? indoorLocationAccess$getLastLocation2.getBuilding() : null;
            if (building == null) {
                building = "";
            }
            IndoorLocation indoorLocationAccess$getLastLocation3 = LocationPlugin.access$getLastLocation(this.this$0);
            String floor2 = indoorLocationAccess$getLastLocation3 != null ? indoorLocationAccess$getLastLocation3.getFloor() : null;
            // DEFAULT_ZOOM is used only when the last location was outside the visible region at
            // the last applyCameraMode; otherwise the zoom is kept.
            LocationPlugin.access$zoomToSelectionFor(locationPlugin, building, floor2 != null ? floor2 : "", null, !LocationPlugin.access$isLocationVisible(this.this$0) ? Double.valueOf(LocationPlugin.DEFAULT_ZOOM) : null);
        } else {
            LocationPlugin locationPlugin2 = this.this$0;
            IndoorLocation indoorLocationAccess$getLastLocation4 = LocationPlugin.access$getLastLocation(locationPlugin2);
            FloorInfo floorInfo = indoorLocationAccess$getLastLocation4 != null ? indoorLocationAccess$getLastLocation4.getFloorInfo() : null;
            String id = floorInfo != null ? floorInfo.getId() : null;
            // With no floor id an empty string is passed, so SelectFloorAction falls back to
            // selecting with empty building and floor code.
            LocationPlugin.access$zoomToSelectionFor(locationPlugin2, null, null, id != null ? id : "", !LocationPlugin.access$isLocationVisible(this.this$0) ? Double.valueOf(LocationPlugin.DEFAULT_ZOOM) : null);
        }
        return Unit.INSTANCE;
    }
}
