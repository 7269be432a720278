/*
 * A search result that carries a total count and a list of POI categories, parcelled on top of
 * whatever SearchResult stores. The writer and the Parcel constructor both handle the superclass
 * state first, then total, then the list, so the two sequences must stay identical.
 */
package com.bramerel.map.mapxusmap.api.services.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.api.services.model.SearchResult;

import java.util.List;

public class PoiCategoryResult extends SearchResult {
    /**
     * Stored as given; nothing here checks it against the size of poiCategoryInfos.
     */
    private int total;
    private List<PoiCategoryInfo> poiCategoryInfos;

    public PoiCategoryResult() {
    }

    @Override
    public String toString() {
        return "PoiCategoryResult{" +
                "total=" + total +
                ", poiCategoryInfos=" + poiCategoryInfos +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields must come before this class's own, because the constructor's super(in)
        // reads them first.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.total);
        dest.writeTypedList(this.poiCategoryInfos);
    }

    public PoiCategoryResult(Parcel in) {
        super(in);
        this.total = in.readInt();
        // Each element is rebuilt through PoiCategoryInfo.CREATOR. A null list written by
        // writeTypedList comes back as null here, not as an empty list.
        this.poiCategoryInfos = in.createTypedArrayList(PoiCategoryInfo.CREATOR);
    }

    public static final Parcelable.Creator<PoiCategoryResult> CREATOR = new Parcelable.Creator<PoiCategoryResult>() {
        @Override
        public PoiCategoryResult createFromParcel(Parcel source) {
            return new PoiCategoryResult(source);
        }

        @Override
        public PoiCategoryResult[] newArray(int size) {
            return new PoiCategoryResult[size];
        }
    };

    public List<PoiCategoryInfo> getPoiCategoryInfos() {
        return poiCategoryInfos;
    }

    public int getTotal() {
        return total;
    }

    public void setPoiCategoryInfos(List<PoiCategoryInfo> poiCategoryInfos) {
        this.poiCategoryInfos = poiCategoryInfos;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
