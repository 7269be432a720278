/*
 * Declares the callbacks for map clicks and long clicks, changes to the visible venues and
 * buildings, the selected building, the zoom level, and taps on indoor points of interest. Each
 * click has one overload with model objects and one with plain strings.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;
import com.bramerel.map.mapxusmap.api.map.model.LatLng;
import com.bramerel.map.mapxusmap.api.map.model.Poi;
import com.bramerel.map.mapxusmap.api.map.model.Venue;
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;

import java.util.Collection;
import java.util.List;

/**
 * Map and indoor events that IndoorMapManager detects from gestures and rendered features.
 */
public interface MapEventListener {
    void onMapClick(LatLng latLng, FloorInfo floorInfo, IndoorBuilding indoorBuilding, Venue venue);

    void onMapLongClick(LatLng latLng, FloorInfo floorInfo, IndoorBuilding indoorBuilding, Venue venue);

    /**
     * Carries the floor, building id and floor id as strings instead of model objects.
     */
    void onMapClick(LatLng latLng, String floor, String buildingId, String floorId);

    void onMapLongClick(LatLng latLng, String floor, String buildingId, String floorId);

    void onVenuesChange(Collection<? extends Venue> venues);

    /**
     * Gets the whole current list of indoor buildings, not only the ones that changed.
     */
    void onIndoorBuildingsChange(List<? extends IndoorBuilding> indoorBuildings);

    void onIndoorBuildingChange(IndoorBuilding indoorBuilding);

    /**
     * zoom is the map's zoom level.
     */
    void onZoomChange(double zoom);

    void onIndoorPoiClick(Poi poi);
}
