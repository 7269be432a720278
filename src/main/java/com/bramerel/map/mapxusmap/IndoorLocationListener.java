/*
 * Feeds indoor location updates into a LocationPlugin and ignores provider start, stop, error and
 * compass events. Each update that arrives while the location component is enabled is stored as
 * the plugin's last location. It then triggers a floor selection through zoomToSelection, by floor
 * id when one is known or else by building and floor code. The first such update while
 * followPending is set may also zoom the camera in, and it clears that flag.
 */
package com.bramerel.map.mapxusmap;

import android.text.TextUtils;

import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;
import com.bramerel.map.mapxusmap.positioning.ErrorInfo;
import com.bramerel.map.mapxusmap.positioning.IndoorLocation;
import com.bramerel.map.mapxusmap.positioning.IndoorLocationProviderListener;
import kotlin.jvm.internal.Intrinsics;

public final class IndoorLocationListener implements IndoorLocationProviderListener {
    public final LocationPlugin plugin;

    public IndoorLocationListener(LocationPlugin plugin) {
        this.plugin = plugin;
    }

    @Override // com.bramerel.map.mapxusmap.positioning.IndoorLocationProviderListener
    public void onProviderStarted() {
    }

    @Override // com.bramerel.map.mapxusmap.positioning.IndoorLocationProviderListener
    public void onProviderStopped() {
    }

    @Override // com.bramerel.map.mapxusmap.positioning.IndoorLocationProviderListener
    public void onProviderError(ErrorInfo errorInfo) {
        Intrinsics.checkNotNullParameter(errorInfo, "errorInfo");
    }

    @Override // com.bramerel.map.mapxusmap.positioning.IndoorLocationProviderListener
    public void onIndoorLocationChange(IndoorLocation indoorLocation) {
        FloorInfo floorInfo = null;
        // While the component is disabled an update changes nothing, not even the stored last
        // location or the pending first zoom.
        if (!LocationPlugin.getLocationComponent(this.plugin).isLocationComponentEnabled()) {
            return;
        }
        LocationPlugin.setLastLocation(this.plugin, indoorLocation);
        String building = indoorLocation != null ? indoorLocation.getBuilding() : null;
        String floor = indoorLocation != null ? indoorLocation.getFloor() : null;
        if (indoorLocation != null) {
            floorInfo = indoorLocation.getFloorInfo();
        }
        if (floorInfo != null) {
            // Mask 8 discards the zoom, so the camera keeps its current zoom; a floor id takes
            // precedence over building and floor.
            LocationPlugin.zoomToSelectionFor$default(this.plugin, null, null, floorInfo.getId(), null, 8, null);
        } else if (!TextUtils.isEmpty(building) && !TextUtils.isEmpty(floor)) {
            LocationPlugin.zoomToSelectionFor(this.plugin, building, floor, null, null);
        }
        // the first location received zooms in once if the map is still zoomed out
        if (LocationPlugin.isFollowPending(this.plugin)) {
            // Only a camera below zoom 17 is zoomed to DEFAULT_ZOOM (15.8); at 17 or above the
            // flag is still cleared, so no zoom happens on later updates either.
            if (this.plugin.getMapboxMap().getCameraPosition().zoom < 17.0d) {
                LocationPlugin.getLocationComponent(this.plugin).zoomWhileTracking(LocationPlugin.DEFAULT_ZOOM);
            }
            LocationPlugin.setFollowPending(this.plugin, false);
        }
    }

    @Override // com.bramerel.map.mapxusmap.positioning.IndoorLocationProviderListener
    public void onCompassChanged(float f, int i) {
    }
}
