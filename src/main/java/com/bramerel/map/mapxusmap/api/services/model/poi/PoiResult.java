/*
 * One page of POI search results together with paging counters, parcelled on top of SearchResult.
 * The four counters and the list are written after the superclass state and read back in the same
 * order, so the writer and the Parcel constructor must change together. The getters and setters
 * use "current page" names for pageNum and pageCapacity, and setPoiInfo fills the list that
 * getAllPoi returns.
 */
package com.bramerel.map.mapxusmap.api.services.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.api.services.model.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    /**
     * All counters start at 0, so a result that was never filled reports page 0 of 0 with 0 items.
     * Nothing here keeps the counters consistent with each other or with the list size.
     */
    private int pageNum = 0;
    private int totalPageNum = 0;
    private int pageCapacity = 0;
    private int totalNum = 0;
    private List<PoiInfo> poiList;

    public PoiResult() {
    }

    @Override
    public String toString() {
        return "PoiResult{" +
                "pageNum=" + pageNum +
                ", totalPageNum=" + totalPageNum +
                ", pageCapacity=" + pageCapacity +
                ", totalNum=" + totalNum +
                ", poiList=" + poiList +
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
        super.writeToParcel(dest, flags);
        // The four ints go in the fixed order pageNum, totalPageNum, pageCapacity, totalNum.
        // Swapping two writes without swapping the matching reads would silently exchange their
        // values.
        dest.writeInt(this.pageNum);
        dest.writeInt(this.totalPageNum);
        dest.writeInt(this.pageCapacity);
        dest.writeInt(this.totalNum);
        dest.writeTypedList(this.poiList);
    }

    public PoiResult(Parcel in) {
        super(in);
        this.pageNum = in.readInt();
        this.totalPageNum = in.readInt();
        this.pageCapacity = in.readInt();
        this.totalNum = in.readInt();
        // Each element is rebuilt through PoiInfo.CREATOR, and a list written as null reads back
        // as null.
        this.poiList = in.createTypedArrayList(PoiInfo.CREATOR);
    }

    public static final Parcelable.Creator<PoiResult> CREATOR = new Parcelable.Creator<PoiResult>() {
        @Override
        public PoiResult createFromParcel(Parcel source) {
            return new PoiResult(source);
        }

        @Override
        public PoiResult[] newArray(int size) {
            return new PoiResult[size];
        }
    };

    /**
     * 获取所有poi搜索结果
     *
     * @return 所有poi检索结果
     */
    public List<PoiInfo> getAllPoi() {
        // Returns the stored list reference, which is null when no list was set.
        return poiList;
    }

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

    public void setCurrentPageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
    }

    public void setCurrentPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Replaces the whole list read by getAllPoi, storing the reference as given.
     */
    public void setPoiInfo(List<PoiInfo> poiInfo) {
        this.poiList = poiInfo;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }
}
