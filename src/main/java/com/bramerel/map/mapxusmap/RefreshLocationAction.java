/*
 * Re-applies the plugin's last indoor location; the plugin's tracking listener runs it for camera
 * modes 24 and 32. It pushes the location to the component, then selects its floor through
 * zoomToSelectionFor. It zooms to DEFAULT_ZOOM only when locationVisible was false at the last
 * applyCameraMode.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;
import com.bramerel.map.mapxusmap.positioning.IndoorLocation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class RefreshLocationAction extends Lambda<Unit> implements Function0<Unit> {
    public final LocationPlugin plugin;

    public RefreshLocationAction(LocationPlugin plugin) {
        super(0);
        this.plugin = plugin;
    }

    @Override // hc.Function0
    public Unit invoke() {
        // The component is given the last location as stored, which is null before any enabled
        // update.
        LocationPlugin.getLocationComponent(this.plugin).forceLocationUpdate(LocationPlugin.getLastLocation(this.plugin));
        IndoorLocation lastLocation = LocationPlugin.getLastLocation(this.plugin);
        String floor = lastLocation != null ? lastLocation.getFloor() : null;
        // a known floor code selects by building and floor, otherwise by floor id
        if (floor != null && !StringsKt.isBlank(floor)) {
            String building = lastLocation != null ? lastLocation.getBuilding() : null;
            // A missing building becomes an empty id, which SelectFloorAction passes to
            // selectBuilding along with the floor code.
            if (building == null) {
                building = "";
            }
            String lastFloor = lastLocation != null ? lastLocation.getFloor() : null;
            // With locationVisible false the zoom is 15.8; with true it is null, so the current
            // camera zoom stays.
            LocationPlugin.zoomToSelectionFor(this.plugin, building, lastFloor != null ? lastFloor : "", null, !LocationPlugin.isLocationVisible(this.plugin) ? Double.valueOf(LocationPlugin.DEFAULT_ZOOM) : null);
        } else {
            FloorInfo floorInfo = lastLocation != null ? lastLocation.getFloorInfo() : null;
            String id = floorInfo != null ? floorInfo.getId() : null;
            // A missing floor id becomes "", which SelectFloorAction treats as blank, so it falls
            // back to selectBuilding with building and floor code both null and sent as empty
            // strings.
            LocationPlugin.zoomToSelectionFor(this.plugin, null, null, id != null ? id : "", !LocationPlugin.isLocationVisible(this.plugin) ? Double.valueOf(LocationPlugin.DEFAULT_ZOOM) : null);
        }
        return Unit.INSTANCE;
    }
}
