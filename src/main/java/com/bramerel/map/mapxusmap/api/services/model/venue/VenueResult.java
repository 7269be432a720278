/*
 * Holds one page of venue search results on top of SearchResult: the current page number, total
 * pages, page capacity, total count and the list of venues. writeToParcel writes the parent's
 * data, then the four counters in that order, then the list. The Parcel constructor reads them
 * back in the same order, and CREATOR lets Android rebuild an instance from a Parcel.
 */
package com.bramerel.map.mapxusmap.api.services.model.venue;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.api.services.model.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * venue search results
 */
public class VenueResult extends SearchResult {

    /**
     * All four counters stay 0 until a setter or the Parcel constructor assigns them.
     */
    private int pageNum = 0;

    private int totalPageNum = 0;

    private int pageCapacity = 0;

    private int totalNum = 0;


    @Override
    public String toString() {
        return "VenueResult{" +
                "pageNum=" + pageNum +
                ", totalPageNum=" + totalPageNum +
                ", pageCapacity=" + pageCapacity +
                ", totalNum=" + totalNum +
                ", venueInfoList=" + venueInfoList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data goes first to match the super(in) call in the Parcel constructor. The
        // counters must then follow in the same order as the reads below, or each one receives
        // another's value.
        super.writeToParcel(dest,flags);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.totalPageNum);
        dest.writeInt(this.pageCapacity);
        dest.writeInt(this.totalNum);
        dest.writeList(this.venueInfoList);
    }

    public VenueResult(Parcel in) {
        super(in);
        this.pageNum = in.readInt();
        this.totalPageNum = in.readInt();
        this.pageCapacity = in.readInt();
        this.totalNum = in.readInt();
        // readList adds into an existing list, so an empty list is created before it is called.
        this.venueInfoList = new ArrayList<>();
        in.readList(this.venueInfoList, VenueInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<VenueResult> CREATOR = new Parcelable.Creator<VenueResult>() {
        @Override
        public VenueResult createFromParcel(Parcel source) {
            return new VenueResult(source);
        }

        @Override
        public VenueResult[] newArray(int size) {
            return new VenueResult[size];
        }
    };


    /**
     * venue results list
     */
    private List<VenueInfo> venueInfoList;


    /**
     * The getters and setters for pageCapacity and pageNum carry a "Current" prefix, but they read
     * and write the plain pageCapacity and pageNum fields that toString and the parcel code use.
     */
    public int getCurrentPageCapacity() {
        return pageCapacity;
    }

    public int getCurrentPageNum() {
        return pageNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public List<VenueInfo> getVenueInfoList() {
        return venueInfoList;
    }

    public void setCurrentPageCapacity(int currentPageCapacity) {
        this.pageCapacity = currentPageCapacity;
    }

    public void setCurrentPageNum(int currentPageNum) {
        this.pageNum = currentPageNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    public void setVenueInfoList(List<VenueInfo> venueInfoList) {
        this.venueInfoList = venueInfoList;
    }

    /**
     * Leaves the counters at 0 and the list null.
     */
    public VenueResult() {
    }
}
