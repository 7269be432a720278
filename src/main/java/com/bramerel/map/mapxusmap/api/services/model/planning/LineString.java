/*
 * Holds a type string and a jagged two-dimensional array of doubles as coordinates, and moves both
 * through an Android Parcel with a hand-written per-row layout that the Parcel constructor reads
 * in the order writeToParcel writes it.
 */
package com.bramerel.map.mapxusmap.api.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

public class LineString implements Parcelable {

    private double[][] coordinates;

    private String type;

    public LineString() {
    }

    public LineString(Parcel in) {
        // Rows are stored as: row count, then for each row its length followed by its values.
        int length = in.readInt();
        coordinates = new double[length][];
        for (int i = 0; i < length; i++) {
            // The length read here sizes the buffer that readDoubleArray then fills, so
            // writeToParcel must keep writing each row's length before its writeDoubleArray call.
            int rowLength = in.readInt();
            double[] doubles = new double[rowLength];
            in.readDoubleArray(doubles);
            coordinates[i] = doubles;
        }

        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For coordinates {{1.0, 2.0}, {3.0, 4.0, 5.0}} this writes 2, then 2 and the first row,
        // then 3 and the second row, then the type.
        dest.writeInt(coordinates.length);
        for (double[] d : coordinates) {
            dest.writeInt(d.length);
            dest.writeDoubleArray(d);
        }
        dest.writeString(type);
    }

    public static final Creator<LineString> CREATOR = new Creator<LineString>() {
        @Override
        public LineString createFromParcel(Parcel in) {
            return new LineString(in);
        }

        @Override
        public LineString[] newArray(int size) {
            return new LineString[size];
        }
    };

    public double[][] getCoordinates() {
        return coordinates;
    }

    public String getType() {
        return type;
    }

    public void setCoordinates(double[][] coordinates) {
        this.coordinates = coordinates;
    }

    public void setType(String type) {
        this.type = type;
    }
}
