/*
 * Describes a point by longitude, latitude and optional building and floor identifiers, and passes
 * it between Android components as a Parcel. The constructors that take values fill different
 * subsets of fields and leave the rest null; the deprecated one sets floor instead of floorId.
 */
package com.bramerel.map.mapxusmap.api.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

public class RoutePlanningPoint implements Parcelable {

    private String buildingId;

    private String floor;

    private String floorId;

    private Double lon;

    private Double lat;

    public RoutePlanningPoint() {
    }

    /**
     * Reads floorId before floor, matching writeToParcel rather than declaration order; changing
     * only one side would swap the two strings.
     */
    public RoutePlanningPoint(Parcel in) {
        buildingId = in.readString();
        floorId = in.readString();
        floor = in.readString();
        lon = (Double) in.readValue(Double.class.getClassLoader());
        lat = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buildingId);
        dest.writeString(floorId);
        dest.writeString(floor);
        dest.writeValue(lon);
        dest.writeValue(lat);
    }

    public static final Creator<RoutePlanningPoint> CREATOR = new Creator<RoutePlanningPoint>() {
        @Override
        public RoutePlanningPoint createFromParcel(Parcel in) {
            return new RoutePlanningPoint(in);
        }

        @Override
        public RoutePlanningPoint[] newArray(int size) {
            return new RoutePlanningPoint[size];
        }
    };

    public String getBuildingId() {
        return buildingId;
    }

    @Deprecated
    public String getFloor() {
        return floor;
    }

    public String getFloorId() {
        return floorId;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    @Deprecated
    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    @Deprecated
    public RoutePlanningPoint(String buildingId, String floor, Double lon, Double lat) {
        this.buildingId = buildingId;
        this.floor = floor;
        this.lon = lon;
        this.lat = lat;
    }

    /**
     * Takes lon and lat first, which tells it apart from the deprecated constructor that has the
     * same parameter types in another order; passing lat before lon still compiles and swaps the
     * coordinates.
     */
    public RoutePlanningPoint(Double lon, Double lat, String buildingId, String floorId) {
        this.buildingId = buildingId;
        this.floorId = floorId;
        this.lon = lon;
        this.lat = lat;
    }

    /**
     * Leaves buildingId, floor and floorId null, so only the coordinates are set.
     */
    public RoutePlanningPoint(Double lon, Double lat) {
        this.lon = lon;
        this.lat = lat;
    }
}
