/*
 * Holds the start and end of a route query (coordinates, building and floor ids, older building
 * and floor names) plus the door flag, language and vehicle, and lets the request travel between
 * Android components as a Parcel. Callers fill it through one of the constructors, either from raw
 * values or from two RoutePlanningPoint objects, or through the setters. validate then reports
 * whether the fields it needs are present. writeToParcel and the Parcel constructor must keep the
 * same fifteen-field order, and CREATOR connects that constructor to Android's unparceling.
 */
package com.bramerel.map.mapxusmap.api.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class RoutePlanningRequest implements Parcelable {

    /**
     * Name-based fields are kept alongside the id fields and are still written to and read from
     * the Parcel, so removing them changes the parcel layout.
     */
    @Deprecated
    private String fromBuilding;
    @Deprecated
    private String fromFloor;

    private String fromBuildingId;

    private String fromFloorId;

    /**
     * Coordinates are boxed Double so null can mean "not set"; validate rejects a null coordinate,
     * whereas a primitive double would default to 0.0 and pass.
     */
    private Double fromLon;
    private Double fromLat;
    @Deprecated
    private String toBuilding;

    @Deprecated
    private String toFloor;

    private String toBuildingId;
    private Double toLon;

    private String toFloorId;

    private Double toLat;
    /**
     * to door flag, default is true
     */
    private Boolean toDoor = true;
    /**
     * language, default is English
     */
    private String locale = "en";
    /**
     * vehicle type, default is foot
     */
    private String vehicle = "foot";

    public RoutePlanningRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, so this order must match the Parcel constructor
        // exactly; swapping two writeString calls would silently load, for example, fromFloor into
        // fromBuilding.
        dest.writeString(this.fromBuilding);
        dest.writeString(this.fromFloor);
        dest.writeString(this.fromBuildingId);
        dest.writeString(this.fromFloorId);
        // writeValue is used instead of writeDouble so a null coordinate survives the round trip
        // as null rather than failing on unboxing.
        dest.writeValue(this.fromLon);
        dest.writeValue(this.fromLat);
        dest.writeString(this.toBuilding);
        dest.writeString(this.toFloor);
        dest.writeString(this.toBuildingId);
        dest.writeString(this.toFloorId);
        dest.writeValue(this.toLon);
        dest.writeValue(this.toLat);
        dest.writeValue(this.toDoor);
        dest.writeString(this.locale);
        dest.writeString(this.vehicle);
    }

    public RoutePlanningRequest(
            Double fromLon,
            Double fromLat,
            String fromBuildingId,
            String fromFloorId,
            Double toLon,
            Double toLat,
            String toBuildingId,
            String toFloorId) {
        this.fromBuildingId = fromBuildingId;
        this.fromFloorId = fromFloorId;
        this.fromLon = fromLon;
        this.fromLat = fromLat;
        this.toBuildingId = toBuildingId;
        this.toFloorId = toFloorId;
        this.toLon = toLon;
        this.toLat = toLat;
    }

    /**
     * Parameter types run String, String, Double, Double while the id-based form starts Double,
     * Double, String, String, so the compiler picks between the two eight-argument overloads by
     * argument types alone.
     */
    @Deprecated
    public RoutePlanningRequest(
            String fromBuilding, String fromFloor, Double fromLon, Double fromLat, String toBuilding, String toFloor, Double toLon, Double toLat) {

        this.fromBuilding = fromBuilding;
        this.fromFloor = fromFloor;
        this.fromLon = fromLon;
        this.fromLat = fromLat;
        this.toBuilding = toBuilding;
        this.toFloor = toFloor;
        this.toLon = toLon;
        this.toLat = toLat;
    }

    @Deprecated
    public RoutePlanningRequest(
            String fromBuilding,
            String fromFloor,
            Double fromLon,
            Double fromLat,
            String toBuilding,
            String toFloor,
            Double toLon,
            Double toLat,
            Boolean toDoor,
            String locale,
            String vehicle) {
        this.fromBuilding = fromBuilding;
        this.fromFloor = fromFloor;
        this.fromLon = fromLon;
        this.fromLat = fromLat;
        this.toBuilding = toBuilding;
        this.toFloor = toFloor;
        this.toLon = toLon;
        this.toLat = toLat;
        this.toDoor = toDoor;
        this.locale = locale;
        this.vehicle = vehicle;
    }


    public RoutePlanningRequest(
            Double fromLon,
            Double fromLat,
            String fromBuildingId,
            String fromFloorId,
            Double toLon,
            Double toLat,
            String toBuildingId,
            String toFloorId,
            Boolean toDoor,
            String locale,
            String vehicle) {

        this.fromBuildingId = fromBuildingId;
        this.fromFloorId = fromFloorId;
        this.fromLon = fromLon;
        this.fromLat = fromLat;
        this.toBuildingId = toBuildingId;
        this.toFloorId = toFloorId;
        this.toLon = toLon;
        this.toLat = toLat;
        this.toDoor = toDoor;
        this.locale = locale;
        this.vehicle = vehicle;
    }

    public boolean validate() {
        return !(fromLat == null || fromLon == null || toLat == null || toLon == null || toDoor == null || TextUtils.isEmpty(vehicle) ||
                TextUtils.isEmpty(locale));
    }

    @Deprecated
    public String getFromBuilding() {
        return fromBuilding;
    }

    @Deprecated
    public void setFromBuilding(String fromBuilding) {
        this.fromBuilding = fromBuilding;
    }

    @Deprecated
    public String getFromFloor() {
        return fromFloor;
    }

    @Deprecated
    public void setFromFloor(String fromFloor) {
        this.fromFloor = fromFloor;
    }

    public Double getFromLon() {
        return fromLon;
    }

    public void setFromLon(Double fromLon) {
        this.fromLon = fromLon;
    }

    public Double getFromLat() {
        return fromLat;
    }

    public void setFromLat(Double fromLat) {
        this.fromLat = fromLat;
    }

    @Deprecated
    public String getToBuilding() {
        return toBuilding;
    }

    @Deprecated
    public void setToBuilding(String toBuilding) {
        this.toBuilding = toBuilding;
    }

    @Deprecated
    public String getToFloor() {
        return toFloor;
    }

    @Deprecated
    public void setToFloor(String toFloor) {
        this.toFloor = toFloor;
    }

    public Double getToLon() {
        return toLon;
    }

    public void setToLon(Double toLon) {
        this.toLon = toLon;
    }

    public Double getToLat() {
        return toLat;
    }

    public void setToLat(Double toLat) {
        this.toLat = toLat;
    }

    /**
     * If either point is null nothing is copied, so only the defaults remain and validate returns
     * false. Each point's building id fills both the id field and the deprecated building field,
     * while the floor name and floor id come from separate getters.
     */
    public RoutePlanningRequest(RoutePlanningPoint fromPoint, RoutePlanningPoint toPoint) {
        if (fromPoint != null && toPoint != null) {
            this.setFromBuildingId(fromPoint.getBuildingId());
            this.setFromBuilding(fromPoint.getBuildingId());
            this.setFromFloor(fromPoint.getFloor());
            this.setFromFloorId(fromPoint.getFloorId());
            this.setFromLat(fromPoint.getLat());
            this.setFromLon(fromPoint.getLon());

            this.setToBuildingId(toPoint.getBuildingId());
            this.setToBuilding(toPoint.getBuildingId());

            this.setToFloorId(toPoint.getFloorId());
            this.setToFloor(toPoint.getFloor());
            this.setToLat(toPoint.getLat());
            this.setToLon(toPoint.getLon());
        }
    }

    public Boolean getToDoor() {
        return toDoor;
    }

    public void setToDoor(Boolean toDoor) {
        this.toDoor = toDoor;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getFromBuildingId() {
        return fromBuildingId;
    }

    public void setFromBuildingId(String fromBuildingId) {
        this.fromBuildingId = fromBuildingId;
    }

    public String getFromFloorId() {
        return fromFloorId;
    }

    public void setFromFloorId(String fromFloorId) {
        this.fromFloorId = fromFloorId;
    }

    public String getToBuildingId() {
        return toBuildingId;
    }

    public void setToBuildingId(String toBuildingId) {
        this.toBuildingId = toBuildingId;
    }

    public String getToFloorId() {
        return toFloorId;
    }

    public void setToFloorId(String toFloorId) {
        this.toFloorId = toFloorId;
    }

    /**
     * Reads in exactly the order writeToParcel writes; readValue returns a boxed value or null,
     * which the casts accept.
     */
    public RoutePlanningRequest(Parcel parcel) {
        this.fromBuilding = parcel.readString();
        this.fromFloor = parcel.readString();
        this.fromBuildingId = parcel.readString();
        this.fromFloorId = parcel.readString();
        this.fromLon = (Double) parcel.readValue(Double.class.getClassLoader());
        this.fromLat = (Double) parcel.readValue(Double.class.getClassLoader());
        this.toBuilding = parcel.readString();
        this.toFloor = parcel.readString();
        this.toBuildingId = parcel.readString();
        this.toFloorId = parcel.readString();
        this.toLon = (Double) parcel.readValue(Double.class.getClassLoader());
        this.toLat = (Double) parcel.readValue(Double.class.getClassLoader());
        this.toDoor = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.locale = parcel.readString();
        this.vehicle = parcel.readString();
    }

    /**
     * Android looks up this public static final CREATOR to rebuild requests from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<RoutePlanningRequest> CREATOR = new Creator<RoutePlanningRequest>() {
        @Override
        public RoutePlanningRequest createFromParcel(Parcel source) {
            return new RoutePlanningRequest(source);
        }

        @Override
        public RoutePlanningRequest[] newArray(int size) {
            return new RoutePlanningRequest[size];
        }
    };
}
