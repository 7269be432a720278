package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;

import java.util.List;

/**
 * Events of the building and floor selector (BuildingFloorSelector).
 */
public interface BuildingFloorSelectorListener {
    /**
     * floor is the index of the chosen floor in the selected building's floor names.
     */
    void onFloorSelected(int floor);

    /**
     * null when the selection is cleared.
     */
    void onBuildingSelected(IndoorBuilding indoorBuilding);

    void onBuildingsChanged(List<? extends IndoorBuilding> indoorBuildings);

    /**
     * The user picked another building in the building list.
     */
    void onBuildingSwitch(IndoorBuilding indoorBuilding);
}
