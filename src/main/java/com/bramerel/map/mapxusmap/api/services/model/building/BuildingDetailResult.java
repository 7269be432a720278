/*
 * Holds the result of a building detail lookup: one building in indoorBuildingInfo, a list of
 * buildings in indoorBuildingList, and the status and error fields inherited from SearchResult. It
 * is sent between Android components as a Parcelable. The superclass state is written first, then
 * the single building, then the list. The Parcel constructor reads them back in that same order,
 * so the two methods must change together.
 */
package com.bramerel.map.mapxusmap.api.services.model.building;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.api.services.model.SearchResult;

import java.util.List;

/**
 * Building details
 */
public class BuildingDetailResult extends SearchResult {
    /**
     * Set independently of indoorBuildingInfo; either field may be null, and nothing here keeps
     * the two consistent.
     */
    private List<IndoorBuildingInfo> indoorBuildingList;
    private IndoorBuildingInfo indoorBuildingInfo;


    public BuildingDetailResult() {

    }

    /**
     * Get building details
     *
     * @return building detail list
     */
    public List<IndoorBuildingInfo> getIndoorBuildingList() {
        return indoorBuildingList;
    }

    public void setIndoorBuildingInfo(IndoorBuildingInfo indoorBuildingInfo) {
        this.indoorBuildingInfo = indoorBuildingInfo;
    }

    public IndoorBuildingInfo getIndoorBuildingInfo() {
        return indoorBuildingInfo;
    }

    /**
     * Set building details
     *
     * @param indoorBuildingList building detail list
     */
    public void setIndoorBuildingList(List<IndoorBuildingInfo> indoorBuildingList) {
        this.indoorBuildingList = indoorBuildingList;
    }

    @Override
    public String toString() {
        return "BuildingDetailResult{" +
                "indoorBuildingInfo=" + indoorBuildingInfo +
                "indoorBuildingList=" + indoorBuildingList +
                ", error=" + error +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields must come first because the Parcel constructor calls super(in)
        // before reading this class's fields.
        super.writeToParcel(dest, flags);
        // writeParcelable records null as well, so a missing building comes back as null instead
        // of shifting the fields after it.
        dest.writeParcelable(this.indoorBuildingInfo, flags);
        dest.writeTypedList(this.indoorBuildingList);
    }

    public BuildingDetailResult(Parcel in) {
        super(in);
        this.indoorBuildingInfo = in.readParcelable(IndoorBuildingInfo.class.getClassLoader());
        // Uses IndoorBuildingInfo.CREATOR to rebuild each element; a list that was null when
        // written is read back as null, not as an empty list.
        this.indoorBuildingList = in.createTypedArrayList(IndoorBuildingInfo.CREATOR);
    }

    public static final Parcelable.Creator<BuildingDetailResult> CREATOR = new Parcelable.Creator<BuildingDetailResult>() {
        @Override
        public BuildingDetailResult createFromParcel(Parcel source) {
            return new BuildingDetailResult(source);
        }

        @Override
        public BuildingDetailResult[] newArray(int size) {
            return new BuildingDetailResult[size];
        }
    };
}
