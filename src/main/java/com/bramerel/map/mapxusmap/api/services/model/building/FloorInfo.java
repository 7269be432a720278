/*
 * Describes one floor of a building: its id and code, an integer ordinal, and whether it has a
 * signal map and a visual map. Each setter returns the same instance, so a floor can be built in
 * one chained expression. It is a Parcelable that writes two strings, an int and two flag bytes in
 * a fixed order. IndoorBuildingInfo rebuilds its floor list through CREATOR.
 */
package com.bramerel.map.mapxusmap.api.services.model.building;

import android.os.Parcel;
import android.os.Parcelable;

public class FloorInfo implements Parcelable {
    private String id;
    private String code;
    private int ordinal;
    private boolean signalMap;
    private boolean visualMap;

    public FloorInfo() {
    }

    /**
     * Both map flags stay false here; only setSignalMap and setVisualMap change them.
     */
    public FloorInfo(String id, String code, int ordinal) {
        this.id = id;
        this.code = code;
        this.ordinal = ordinal;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public boolean isSignalMap() {
        return signalMap;
    }

    public boolean isVisualMap() {
        return visualMap;
    }

    /**
     * Each setter returns this, so new FloorInfo().setId(a).setOrdinal(2) gives one floor with
     * both values set.
     */
    public FloorInfo setId(String id) {
        this.id = id;
        return this;
    }

    public FloorInfo setCode(String code) {
        this.code = code;
        return this;
    }

    public FloorInfo setOrdinal(int ordinal) {
        this.ordinal = ordinal;
        return this;
    }

    public FloorInfo setSignalMap(boolean signalMap) {
        this.signalMap = signalMap;
        return this;
    }

    public FloorInfo setVisualMap(boolean visualMap) {
        this.visualMap = visualMap;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeInt(this.ordinal);
        // Each flag is stored as the byte 1 for true and 0 for false, because Parcel has no
        // boolean write here.
        dest.writeByte(this.signalMap ? (byte) 1 : (byte) 0);
        dest.writeByte(this.visualMap ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any non-zero flag byte reads as
     * true.
     */
    public FloorInfo(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.ordinal = in.readInt();
        this.signalMap = in.readByte() != 0;
        this.visualMap = in.readByte() != 0;
    }

    public static final Creator<FloorInfo> CREATOR = new Creator<FloorInfo>() {
        @Override
        public FloorInfo createFromParcel(Parcel source) {
            return new FloorInfo(source);
        }

        @Override
        public FloorInfo[] newArray(int size) {
            return new FloorInfo[size];
        }
    };

    @Override
    public String toString() {
        return "FloorInfo{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", ordinal=" + ordinal +
                ", signalMap=" + signalMap +
                ", visualMap=" + visualMap +
                '}';
    }
}
