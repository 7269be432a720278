/*
 * Wraps a single POI and a list of POIs returned by a detail query, on top of the error and status
 * inherited from SearchResult. Parcelling writes the superclass state, then poiInfo, then poiList,
 * and the Parcel constructor reads them back in that order.
 */
package com.bramerel.map.mapxusmap.api.services.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.api.services.model.SearchResult;

import java.util.List;

public class PoiDetailResult extends SearchResult {

    private PoiInfo poiInfo;
    private List<PoiInfo> poiList;

    public PoiDetailResult() {
    }

    @Override
    public String toString() {
        // error and status are inherited from SearchResult and are printed alongside this class's
        // own fields.
        return "PoiDetailResult{" +
                "poiInfo=" + poiInfo +
                "poiList=" + poiList +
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
        // writeParcelable records the object's class name with it, so readParcelable needs
        // PoiInfo's class loader to find the class again. A null poiInfo reads back as null.
        dest.writeParcelable(this.poiInfo, flags);
        dest.writeTypedList(this.poiList);
    }

    public PoiDetailResult(Parcel in) {
        super(in);
        this.poiInfo = in.readParcelable(PoiInfo.class.getClassLoader());
        // Each element is rebuilt through PoiInfo.CREATOR, and a null list stays null after the
        // round trip.
        this.poiList = in.createTypedArrayList(PoiInfo.CREATOR);
    }

    public static final Parcelable.Creator<PoiDetailResult> CREATOR = new Parcelable.Creator<PoiDetailResult>() {
        @Override
        public PoiDetailResult createFromParcel(Parcel source) {
            return new PoiDetailResult(source);
        }

        @Override
        public PoiDetailResult[] newArray(int size) {
            return new PoiDetailResult[size];
        }
    };

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }
}
