/*
 * Moves a server point between components through a Parcel: lat and lon are written with
 * writeValue and read back with readValue in the same order, so a null coordinate survives the
 * trip as null.
 */
package com.bramerel.map.mapxusmap.api.services.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point as the map server sends it: {"lat": .., "lon": ..}.
 */
public class LatLng implements Parcelable {
    private Double lat;
    private Double lon;

    /**
     * Reads must follow the order of writeToParcel, lat then lon; swapping either side would
     * exchange the two coordinates.
     */
    public LatLng(Parcel in) {
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lon = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(lat);
        dest.writeValue(lon);
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}
