package com.bramerel.map.mapxusmap.api.services.model.building;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.api.services.model.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Building Search Results
 */
public class BuildingResult extends SearchResult {
    /**
     * Paging counters stay 0 until a setter runs. Nothing here checks that they agree with each
     * other or with the list size.
     */
    private int pageNum = 0;
    private int totalPageNum = 0;
    private int pageCapacity = 0;
    private int totalNum = 0;
    private List<IndoorBuildingInfo> indoorBuildingList;

    public BuildingResult() {

    }

    /**
     * Get the current building page
     * @return The current building page
     */
    public int getCurrentPageNum() {
        // Returns pageNum. The getter and setter names differ from the field name.
        return pageNum;
    }

    /**
     * Get the total number of pages in this search
     * @return total number of pages
     */
    public int getTotalPageNum() {
        return totalPageNum;
    }

    /**
     * Get the capacity of the current building page
     * @return capacity of current building page
     */
    public int getCurrentPageCapacity() {
        return pageCapacity;
    }

    /**
     * Get the total number of buildings in this search
     * @return total number of buildings
     */
    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Get the building list of this building search result
     * @return building list
     */
    public List<IndoorBuildingInfo> getIndoorBuildingList() {
        return indoorBuildingList;
    }

    /**
     * Set the current building page
     *
     * @param pageNum The current building page
     */
    public void setCurrentPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Set the current building page capacity
     *
     * @param pageCapacity The current building page capacity
     */
    public void setCurrentPageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
    }

    /**
     * Set the total number of pages in this search
     *
     * @param totalPageNum total number of pages
     */
    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    /**
     * Set the total number of buildings in this search
     *
     * @param totalNum total number of buildings
     */
    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Set the building list of this building search result
     *
     * @param indoorBuildingList building list
     */
    public void setIndoorBuildingList(List<IndoorBuildingInfo> indoorBuildingList) {
        this.indoorBuildingList = indoorBuildingList;
    }

    @Override
    public String toString() {
        return "VenueResult{" +
                "pageNum=" + pageNum +
                ", totalPageNum=" + totalPageNum +
                ", pageCapacity=" + pageCapacity +
                ", totalNum=" + totalNum +
                ", indoorBuildingList=" + indoorBuildingList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields come first, then the four counters and the list. The Parcel
        // constructor must read in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.totalPageNum);
        dest.writeInt(this.pageCapacity);
        dest.writeInt(this.totalNum);
        // writeList records each element's class along with it, so reading needs a class loader
        // that can resolve IndoorBuildingInfo.
        dest.writeList(this.indoorBuildingList);
    }

    public BuildingResult(Parcel in) {
        super(in);
        this.pageNum = in.readInt();
        this.totalPageNum = in.readInt();
        this.pageCapacity = in.readInt();
        this.totalNum = in.readInt();
        // readList fills an existing list, so a fresh one is made first. A null list written above
        // comes back as an empty list, not null.
        this.indoorBuildingList = new ArrayList<>();
        in.readList(this.indoorBuildingList, IndoorBuildingInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<BuildingResult> CREATOR = new Parcelable.Creator<BuildingResult>() {
        @Override
        public BuildingResult createFromParcel(Parcel source) {
            return new BuildingResult(source);
        }

        @Override
        public BuildingResult[] newArray(int size) {
            return new BuildingResult[size];
        }
    };
}
