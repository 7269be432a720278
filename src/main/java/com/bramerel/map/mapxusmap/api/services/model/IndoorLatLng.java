/*
 * Carries an indoor position, latitude and longitude plus floor and building identifiers, as a
 * Parcelable value with field-based equality. It can be built from raw values, from an
 * IndoorLocation or from a Parcel; writeToParcel and the Parcel constructor must keep the same
 * field order for the round trip to work.
 */
package com.bramerel.map.mapxusmap.api.services.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.positioning.IndoorLocation;

import java.util.Objects;

public class IndoorLatLng implements Parcelable {
    private Double lat;
    private Double lon;
    @Deprecated
    private String floor;
    private String floorId;
    private String buildingId;

    /**
     * Fills the deprecated floor name and leaves floorId null.
     */
    @Deprecated
    public IndoorLatLng(Double lat, Double lon, String floor, String buildingId) {
        this.lat = lat;
        this.lon = lon;
        this.floor = floor;
        this.buildingId = buildingId;
    }

    /**
     * Takes floorId first and the coordinates last, unlike the deprecated constructor; floor stays
     * null.
     */
    public IndoorLatLng(String floorId, String buildingId, Double lat, Double lon) {
        this.lat = lat;
        this.lon = lon;
        this.floorId = floorId;
        this.buildingId = buildingId;
    }
    /**
     * floorId is copied only when the location has floor info, otherwise it stays null; floor and
     * building are copied as returned, null included. Passing a null location throws
     * NullPointerException.
     */
    public IndoorLatLng(IndoorLocation indoorLocation) {
        this.lat = indoorLocation.getLatitude();
        this.lon = indoorLocation.getLongitude();
        if (indoorLocation.getFloorInfo() != null) {
            this.floorId = indoorLocation.getFloorInfo().getId();
        }
        this.floor = indoorLocation.getFloor();
        this.buildingId = indoorLocation.getBuilding();
    }

    public IndoorLatLng() {
    }

    public static final Creator<IndoorLatLng> CREATOR = new Creator<IndoorLatLng>() {
        @Override
        public IndoorLatLng createFromParcel(Parcel in) {
            return new IndoorLatLng(in);
        }

        @Override
        public IndoorLatLng[] newArray(int size) {
            return new IndoorLatLng[size];
        }
    };

    /**
     * Order is lat, lon, floor, floorId, buildingId, matching writeToParcel; adding a field means
     * changing both places at the same position.
     */
    public IndoorLatLng(Parcel in) {
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lon = (Double) in.readValue(Double.class.getClassLoader());
        this.floor = in.readString();
        this.floorId = in.readString();
        this.buildingId = in.readString();
    }

    /**
     * Compares all five fields with Objects.equals, so two nulls in the same field count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IndoorLatLng that = (IndoorLatLng) o;
        return Objects.equals(lat, that.lat) &&
                Objects.equals(lon, that.lon) &&
                Objects.equals(floor, that.floor) && Objects.equals(floorId, that.floorId) &&
                Objects.equals(buildingId, that.buildingId);
    }

    /**
     * Leaves out floorId, which equals does compare; objects differing only in floorId get the
     * same hash, which still keeps the equals/hashCode contract.
     */
    @Override
    public int hashCode() {
        return Objects.hash(lat, lon, floor, buildingId);
    }

    @Override
    public String toString() {
        return "IndoorLatLng{" +
                "lat=" + lat +
                ", lon=" + lon +
                ", floor='" + floor + '\'' +
                ", floorId='" + floorId + '\'' +
                ", buildingId='" + buildingId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue lets null coordinates through, and writeString accepts null strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(lat);
        dest.writeValue(lon);
        dest.writeString(floor);
        dest.writeString(floorId);
        dest.writeString(buildingId);
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    @Deprecated
    public String getFloor() {
        return floor;
    }

    @Deprecated
    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }
}
