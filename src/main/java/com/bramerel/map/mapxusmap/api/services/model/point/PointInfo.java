/*
 * Holds one indoor point: its id, floor and building ids, category, names and building names keyed
 * by string, and location. It is filled either by the six-argument constructor or by setters, and
 * read back through plain getters. Map and location arguments are stored by reference, so later
 * changes the caller makes to them show through this object.
 */
package com.bramerel.map.mapxusmap.api.services.model.point;

import com.bramerel.map.mapxusmap.api.services.model.LatLng;

import java.util.Map;

/**
 *  point info
 */
public class PointInfo {
    /**
     * id
     */
    private String id;

    /**
     * floor id
     */
    private String floorId;

    /**
     * building id
     */
    private String buildingId;

    /**
     * category
     */
    private String category;

    /**
     * name
     */
    private Map<String, String> name;

    /**
     * building names
     */
    private Map<String, String> buildingName;

    /**
     * location
     */
    private LatLng location;

    /**
     * Leaves every field null until setters fill it.
     */
    public PointInfo() {
    }

    @Override
    public String toString() {
        // Puts single quotes around the string fields and prints the maps and location through
        // their own toString; a null field prints as null.
        return "PointInfo{" +
                "id='" + id + '\'' +
                ", floorId='" + floorId + '\'' +
                ", buildingId='" + buildingId + '\'' +
                ", category='" + category + '\'' +
                ", name=" + name +
                ", buildingName=" + buildingName +
                ", location=" + location +
                '}';
    }

    /**
     * The arguments run id, buildingId, floorId, which differs from the field order, so swapping
     * the two String ids still compiles but mixes them up silently. This constructor does not set
     * buildingName.
     */
    public PointInfo(String id, String buildingId, String floorId, String category, Map<String, String> name, LatLng location) {
        this.id = id;
        this.floorId = floorId;
        this.buildingId = buildingId;
        this.category = category;
        this.name = name;
        this.location = location;
    }

    public String getBuildingId() {
        return buildingId;
    }

    /**
     * Returns null unless setBuildingName was called, because neither constructor sets this field.
     */
    public Map<String, String> getBuildingName() {
        return buildingName;
    }

    public String getCategory() {
        return category;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getId() {
        return id;
    }

    public LatLng getLocation() {
        return location;
    }

    public Map<String, String> getName() {
        return name;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildingName(Map<String, String> buildingName) {
        this.buildingName = buildingName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setName(Map<String, String> name) {
        this.name = name;
    }
}
