/*
 * Holds a latitude/longitude bounding box as four nullable Double bounds and lets it travel
 * through Android Parcels; CREATOR and the Parcel constructor rebuild exactly what writeToParcel
 * wrote, in the same field order.
 */
package com.bramerel.map.mapxusmap.api.services.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Bbox implements Parcelable {

    private Double maxLat;
    private Double maxLon;
    private Double minLat;
    private Double minLon;

    public Bbox() {
    }
    /**
     * Arguments come max before min and latitude before longitude; nothing here checks that a max
     * bound is at least its min bound.
     */
    public Bbox(Double maxLat, Double maxLon, Double minLat, Double minLon) {
        this.maxLat = maxLat;
        this.maxLon = maxLon;
        this.minLat = minLat;
        this.minLon = minLon;
    }

    public static final Creator<Bbox> CREATOR = new Creator<Bbox>() {
        @Override
        public Bbox createFromParcel(Parcel in) {
            return new Bbox(in);
        }

        @Override
        public Bbox[] newArray(int size) {
            return new Bbox[size];
        }
    };

    /**
     * Reads the four values in the exact order writeToParcel writes them; readValue gives back
     * null where writeValue stored null, so unset bounds survive the round trip.
     */
    public Bbox(Parcel in) {
        this.maxLat = (Double) in.readValue(Double.class.getClassLoader());
        this.maxLon = (Double) in.readValue(Double.class.getClassLoader());
        this.minLat = (Double) in.readValue(Double.class.getClassLoader());
        this.minLon = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "Bbox{" +
                "maxLat=" + maxLat +
                ", maxLon=" + maxLon +
                ", minLat=" + minLat +
                ", minLon=" + minLon +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue is used rather than writeDouble so that null bounds can be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(maxLat);
        dest.writeValue(maxLon);
        dest.writeValue(minLat);
        dest.writeValue(minLon);
    }

    public Double getMaxLat() {
        return maxLat;
    }

    public void setMaxLat(Double maxLat) {
        this.maxLat = maxLat;
    }

    public Double getMaxLon() {
        return maxLon;
    }

    public void setMaxLon(Double maxLon) {
        this.maxLon = maxLon;
    }

    public Double getMinLat() {
        return minLat;
    }

    public void setMinLat(Double minLat) {
        this.minLat = minLat;
    }

    public Double getMinLon() {
        return minLon;
    }

    public void setMinLon(Double minLon) {
        this.minLon = minLon;
    }
}
