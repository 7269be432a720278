package com.bramerel.map.mapxusmap;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.maps.MapView;
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;
import com.bramerel.map.mapxusmap.api.map.model.Venue;
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;
import com.bramerel.map.mapxusmap.model.BramerelMapState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Keeps the selected building and floor: it writes them into the map state, shows them in the
 * FloorSelectorView laid over the map and reports each choice to the listener. Floors are chosen
 * by ordinal, as FloorResolver gives them, and cached per building and per venue.
 */
public final class BuildingFloorSelector {
    public final BramerelMapState mapState;
    public final BuildingFloorSelectorListener listener;
    public final FloorSelectorView floorSelectorView;
    public boolean selectorEnabled = true;
    /**
     * Set by select for a building that is not selected yet; its ordinal is shown once it is.
     */
    public String pendingBuildingId;
    public String pendingOrdinal;

    public BuildingFloorSelector(Context context, BramerelMapState mapState, MapView mapView, BuildingFloorSelectorListener listener) {
        this.mapState = mapState;
        this.listener = listener;
        this.floorSelectorView = new FloorSelectorView(context);
        floorSelectorView.setFloorSelectorListener(new FloorSelectorListener() {
            @Override
            public void onFloorIndexChanged(int index) {
                onFloorSelected(index);
            }

            @Override
            public void onBuildingSelected(IndoorBuilding indoorBuilding) {
                listener.onBuildingSwitch(indoorBuilding);
                selectBuilding(indoorBuilding);
            }
        });
        if (mapView != null) {
            mapView.addView(floorSelectorView);
        }
        floorSelectorView.setPosition(101);
        updateVisibility();
    }

    /**
     * An empty floorId selects by building id and ordinal, otherwise the building holding that
     * floor. A building not among the rendered ones is left to the map state's target, which the
     * indoor map manager selects once it is drawn.
     */
    public void select(String buildingId, String floorOrdinal, String floorId) {
        IndoorBuilding building = null;
        if (!TextUtils.isEmpty(floorId)) {
            mapState.setTargetFloorId(floorId);
            for (IndoorBuilding candidate : mapState.getAllBuildings().values()) {
                if (FloorResolver.getOrdinalById(candidate.getFloors(), floorId) != null) {
                    building = candidate;
                }
            }
        } else {
            pendingBuildingId = buildingId;
            pendingOrdinal = floorOrdinal;
            building = mapState.getAllBuildings().get(buildingId);
            if (building == null) {
                mapState.setTargetBuildingId(buildingId);
            }
        }
        if (building != null) {
            selectBuilding(building);
        }
    }

    /**
     * null clears the selection. Selecting the selected building again only re-applies its floor.
     */
    public void selectBuilding(IndoorBuilding building) {
        if (building == null) {
            if (mapState.getIndoorBuilding() != null) {
                mapState.setIndoorBuilding(null);
                mapState.setSelectedFloor(null);
                floorSelectorView.selectBuilding(null);
                updateVisibility();
                listener.onBuildingSelected(null);
            }
            return;
        }
        boolean changed = mapState.getIndoorBuilding() == null || !Objects.equals(building.getBuildingId(), mapState.getIndoorBuildingId());
        mapState.setIndoorBuilding(building);
        mapState.setIndoorBuildingId(building.getBuildingId());
        mapState.setVenueId(building.getVenueId());
        if (changed) {
            floorSelectorView.selectBuilding(building);
            floorSelectorView.setFloors(building.getFloorNames() == null ? new ArrayList<>() : Arrays.asList(building.getFloorNames()));
            updateVisibility();
            listener.onBuildingSelected(building);
        }
        String ordinal = resolveOrdinal(building);
        List<FloorInfo> floors = building.getFloors();
        if (floors != null && building.getFloorNames() != null) {
            for (FloorInfo floor : floors) {
                if (String.valueOf(floor.getOrdinal()).equals(ordinal)) {
                    int index = Arrays.asList(building.getFloorNames()).indexOf(floor.getCode());
                    if (index >= 0) {
                        floorSelectorView.setCurrentItem(index);
                    }
                    return;
                }
            }
        }
    }

    /**
     * The ordinal asked for by select, then the target floor, then the cached or default floor by
     * the same rules as BramerelCameraController.moveToBuilding.
     */
    public String resolveOrdinal(IndoorBuilding building) {
        List<FloorInfo> floors = building.getFloors() == null ? new ArrayList<>() : building.getFloors();
        if (Objects.equals(building.getBuildingId(), pendingBuildingId)) {
            pendingBuildingId = null;
            if (!TextUtils.isEmpty(pendingOrdinal)) {
                return pendingOrdinal;
            }
        }
        String targetOrdinal = FloorResolver.getOrdinalById(floors, mapState.getTargetFloorId());
        if (mapState.getTargetFloorId() != null && targetOrdinal != null) {
            mapState.setTargetFloorId(null);
            return targetOrdinal;
        }
        boolean venueMode = mapState.getFloorSwitchMode() == 101;
        String cached = venueMode ? mapState.getVenueIdToFloorOrdinalCache().get(building.getVenueId())
                : mapState.getBuildingIdToFloorOrdinalCache().get(building.getBuildingId());
        Venue venue = mapState.getAllVenues().get(building.getVenueId());
        String venueOrdinal = venueMode && venue != null && !TextUtils.isEmpty(venue.getDefaultDisplayOrdinal()) ? venue.getDefaultDisplayOrdinal() : null;
        return FloorResolver.resolveFloorCode("", floors, FloorResolver.hasOrdinal(floors, cached) ? cached : null,
                building.getDefaultDisplayFloorId(), venueOrdinal, building.getGroundFloor());
    }

    /**
     * The chosen floor's ordinal is cached for its building and its venue before the listener
     * hears of it.
     */
    public void onFloorSelected(int index) {
        IndoorBuilding building = mapState.getIndoorBuilding();
        if (building != null && building.getFloors() != null && building.getFloorNames() != null) {
            for (FloorInfo floor : building.getFloors()) {
                if (Objects.equals(floor.getCode(), building.getFloorNames()[index])) {
                    mapState.getBuildingIdToFloorOrdinalCache().put(building.getBuildingId(), String.valueOf(floor.getOrdinal()));
                    mapState.getVenueIdToFloorOrdinalCache().put(building.getVenueId(), String.valueOf(floor.getOrdinal()));
                }
            }
        }
        listener.onFloorSelected(index);
    }

    public void setBuildings(List<? extends IndoorBuilding> buildings) {
        floorSelectorView.setBuildings(buildings);
        listener.onBuildingsChanged(buildings);
    }

    /**
     * The selector shows only while it is enabled and a building is selected.
     */
    public void setVisibility(boolean enabled) {
        selectorEnabled = enabled;
        updateVisibility();
    }

    public void updateVisibility() {
        floorSelectorView.setFloorSelectorVisibility(selectorEnabled && mapState.getIndoorBuilding() != null ? View.VISIBLE : View.GONE);
    }

    public void setBuildingSelectorEnable(boolean enabled) {
        floorSelectorView.setBuildingSelectorEnable(enabled);
    }

    public void setPosition(int position) {
        floorSelectorView.setPosition(position);
    }

    public void setPosition(FrameLayout.LayoutParams layoutParams) {
        floorSelectorView.setPosition(layoutParams);
    }

    public void setFontColor(int color) {
        floorSelectorView.setFontColor(color);
    }

    public void setSelectBoxColor(int color) {
        floorSelectorView.setSelectBoxColor(color);
    }

    public void setSelectFontColor(int color) {
        floorSelectorView.setSelectFontColor(color);
    }

    public void setSelectorCollapse(boolean collapse) {
        floorSelectorView.setSelectorCollapse(collapse);
    }

    public void setSelectorVisibleItem(int visibleItem) {
        floorSelectorView.setSelectorVisibleItem(visibleItem);
    }
}
