package com.bramerel.map.mapxusmap.positioning;

import android.location.Location;

import androidx.annotation.NonNull;

import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;

/**
 * This class represents a geographical location sensed at a particular time in a specific building and a special floor.
 * <p>
 * This extends [Location] that is a data class representing a geographic location consisting of at least a latitude and longitude. Optionally,
 * a timestamp, accuracy, altitude, speed, and/or bearing.
 */
public final class IndoorLocation extends Location {

    private String building;

    private String floor;

    private FloorInfo floorInfo;
    /**
     * getAccuracy() reads only this field, never the base Location's accuracy, so it stays 0 until
     * setAccuracy() is called, even when the copied Location had an accuracy.
     */
    private float accuracy;

    /**
     *
     * @param location Base Location object.
     * @param building The unique code of the building.
     * @param floor The code of the floor.
     */
    public IndoorLocation(Location location, String building, String floor) {
        // The floor code comes from the arguments and floorInfo stays null; the accuracy of the
        // given location is not carried into this class's field.
        super(location);
        this.building = building;
        this.floor = floor;
    }

    /**
     *
     * @param provider Specify the source of the fix.
     * @param latitude Latitude of the fix.
     * @param longitude Longitude of the fix.
     * @param floor The code of the floor.
     * @param building The unique code of the building.
     * @param time Time of the fix.
     */
    public IndoorLocation(@NonNull String provider, double latitude, double longitude, String floor, String building,
                          long time) {
        // floorInfo stays null and getAccuracy() returns 0 until setAccuracy() is called.
        super(provider);
        super.setLatitude(latitude);
        super.setLongitude(longitude);
        super.setTime(time);
        this.floor = floor;
        this.building = building;
    }

    /**
     *
     * @param provider Specify the source of the fix.
     * @param floorInfo The object that represent the floor.
     * @param building The unique code of the building.
     * @param latitude Latitude of the fix.
     * @param longitude Longitude of the fix.
     * @param time Time of the fix.
     */
    public IndoorLocation(@NonNull String provider, FloorInfo floorInfo, String building, double latitude, double longitude, long time) {
        // This form sets floorInfo and leaves the floor code null.
        super(provider);
        super.setLatitude(latitude);
        super.setLongitude(longitude);
        super.setTime(time);
        this.floorInfo = floorInfo;
        this.building = building;
    }

    /**
     * Sets floorInfo and leaves the floor code null; the accuracy of the given location is not
     * carried into this class's field.
     */
    public IndoorLocation(String building, FloorInfo floorInfo, Location location) {
        super(location);
        this.building = building;
        this.floorInfo = floorInfo;
    }
    /**
     * Returns this class's field, not the base value, so copying constructors report 0 here.
     */
    @Override
    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public void setAccuracy(float accuracy) {
        // Sets the base value too, so the Location state seen by platform code matches what
        // getAccuracy() returns.
        super.setAccuracy(accuracy);
        this.accuracy = accuracy;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    /**
     * Gets the floor info of the indoor location.
     *
     * @return the floor info
     */
    public FloorInfo getFloorInfo() {
        return floorInfo;
    }
    public void setFloorInfo(FloorInfo floorInfo) {
        this.floorInfo = floorInfo;
    }
    /**
     * Prints both floor and floorInfo because, depending on the constructor, one of them is
     * usually null.
     */
    @NonNull
    @Override
    public String toString() {
        return "IndoorLocation{" +
                "building='" + building + '\'' +
                ", floor='" + floor + '\'' +
                ", floorInfo='" + floorInfo + '\'' +
                ", accuracy=" + accuracy +
                "} " + super.toString();
    }
}
