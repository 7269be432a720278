/*
 * Fans out indoor events to four kinds of listeners: building change, floor change with a floor
 * code, floor change with full scene objects, and change of the central building collection. Each
 * kind has its own CopyOnWriteArrayList, and listeners are called in the order they were added. A
 * dispatch walks a snapshot taken when its loop starts, so a listener may add or remove listeners
 * while being called without a ConcurrentModificationException. Such a change takes effect only
 * from the next dispatch.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.map.BramerelMap;
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;
import com.bramerel.map.mapxusmap.api.map.model.Venue;
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the building and floor listener lists and calls them in the order they were added.
 */
public final class IndoorChangeDispatcher {

    /**
     * Adding the same listener twice makes it run twice per event, and each remove call drops only
     * its first occurrence.
     */
    public final CopyOnWriteArrayList<BramerelMap.OnBuildingChangeListener> buildingChangeListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<BramerelMap.OnFloorChangeListener> floorChangeListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<BramerelMap.OnFloorChangedListener> floorChangedListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<BramerelMap.OnCentralBuildingCollectionChangeListener> buildingsChangeListeners = new CopyOnWriteArrayList<>();

    public void addBuildingChangeListener(BramerelMap.OnBuildingChangeListener listener) {
        buildingChangeListeners.add(listener);
    }

    public void removeBuildingChangeListener(BramerelMap.OnBuildingChangeListener listener) {
        buildingChangeListeners.remove(listener);
    }

    public void addFloorChangeListener(BramerelMap.OnFloorChangeListener listener) {
        floorChangeListeners.add(listener);
    }

    public void removeFloorChangeListener(BramerelMap.OnFloorChangeListener listener) {
        floorChangeListeners.remove(listener);
    }

    public void addFloorChangedListener(BramerelMap.OnFloorChangedListener listener) {
        floorChangedListeners.add(listener);
    }

    public void removeFloorChangedListener(BramerelMap.OnFloorChangedListener listener) {
        floorChangedListeners.remove(listener);
    }

    public void addCentralBuildingCollectionChangeListener(BramerelMap.OnCentralBuildingCollectionChangeListener listener) {
        buildingsChangeListeners.add(listener);
    }

    public void removeCentralBuildingCollectionChangeListener(BramerelMap.OnCentralBuildingCollectionChangeListener listener) {
        buildingsChangeListeners.remove(listener);
    }

    /**
     * The building is passed on as given, null included.
     */
    public void dispatchBuildingChange(IndoorBuilding building) {
        for (BramerelMap.OnBuildingChangeListener listener : buildingChangeListeners) {
            listener.onBuildingChange(building);
        }
    }

    public void dispatchBuildingsChange(List<? extends IndoorBuilding> buildings) {
        for (BramerelMap.OnCentralBuildingCollectionChangeListener listener : buildingsChangeListeners) {
            // Each listener gets its own ArrayList copy. One listener changing its list leaves the
            // caller's list and the other listeners' lists untouched.
            listener.onCentralBuildingCollectionChange(new ArrayList<>(buildings));
        }
    }

    /**
     * The deprecated listeners get the floor code, which is what their callers compare.
     */
    public void dispatchFloorChange(Venue venue, IndoorBuilding building, FloorInfo floor) {
        // getCode is called once per listener, so the floor must not be null whenever at least one
        // of these listeners is registered. With no listeners, a null floor is never touched.
        for (BramerelMap.OnFloorChangeListener listener : floorChangeListeners) {
            listener.onFloorChange(building, floor.getCode());
        }
    }

    /**
     * Venue, building and floor objects reach these listeners unchanged, nulls included.
     */
    public void dispatchIndoorSceneChange(Venue venue, IndoorBuilding building, FloorInfo floor) {
        for (BramerelMap.OnFloorChangedListener listener : floorChangedListeners) {
            listener.onFloorChange(venue, building, floor);
        }
    }
}
