/*
 * Wraps a list of PointInfo on top of SearchResult and moves it through an Android Parcel.
 * writeToParcel writes the parent's data first and then the list, and the Parcel constructor reads
 * them back in the same order through super(in) and then readList. CREATOR is the hook Android
 * calls to rebuild an instance from a Parcel.
 */
package com.bramerel.map.mapxusmap.api.services.model.point;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.api.services.model.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * point results
 */
public class PointResult extends SearchResult {

    public PointResult() {
    }

    @Override
    public String toString() {
        return "PointResult{" +
                "pointList=" + pointList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data must go first because the Parcel constructor calls super(in) before it
        // reads the list; if the order changes, every later field reads the wrong bytes.
        super.writeToParcel(dest,flags);
        dest.writeList(this.pointList);
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public PointResult(List<PointInfo> pointList) {
        this.pointList = pointList;
    }

    public PointResult(Parcel in) {
        super(in);
        // readList adds into an existing list, so a fresh list has to be created before it is
        // called.
        this.pointList = new ArrayList<>();
        in.readList(this.pointList, PointInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<PointResult> CREATOR = new Parcelable.Creator<PointResult>() {
        @Override
        public PointResult createFromParcel(Parcel source) {
            return new PointResult(source);
        }

        @Override
        public PointResult[] newArray(int size) {
            return new PointResult[size];
        }
    };

    /**
     * point results
     */
    private List<PointInfo> pointList;

    public List<PointInfo> getPointList() {
        return pointList;
    }

    public void setPointList(List<PointInfo> pointList) {
        this.pointList = pointList;
    }
}
