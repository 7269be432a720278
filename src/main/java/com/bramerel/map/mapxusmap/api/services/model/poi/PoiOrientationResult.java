/*
 * A search result that holds POI orientation data as a list of PoiInfo, stored after
 * SearchResult's own state. Android rebuilds it through CREATOR and the Parcel constructor, and
 * each list element is rebuilt through PoiInfo.CREATOR.
 */
package com.bramerel.map.mapxusmap.api.services.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.api.services.model.SearchResult;

import java.util.List;

public class PoiOrientationResult extends SearchResult {
    /**
     * May be null. A null list survives parcelling as null, because writeTypedList and
     * createTypedArrayList both preserve that case.
     */
    private List<PoiInfo> poiOrientationInfos;

    public PoiOrientationResult() {
    }

    @Override
    public String toString() {
        // error and status are inherited from SearchResult and are printed after the list.
        return "PoiOrientationResult{" +
                "poiOrientationInfos=" + poiOrientationInfos +
                ", error=" + error +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the superclass state and the POI list, exactly what writeToParcel writes.
     */
    public PoiOrientationResult(Parcel in) {
        super(in);
        this.poiOrientationInfos = in.createTypedArrayList(PoiInfo.CREATOR);
    }

    /**
     * Android looks up this field by name. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of null slots.
     */
    public static final Parcelable.Creator<PoiOrientationResult> CREATOR = new Parcelable.Creator<PoiOrientationResult>() {
        @Override
        public PoiOrientationResult createFromParcel(Parcel source) {
            return new PoiOrientationResult(source);
        }

        @Override
        public PoiOrientationResult[] newArray(int size) {
            return new PoiOrientationResult[size];
        }
    };

    public List<PoiInfo> getPoiOrientationInfos() {
        return poiOrientationInfos;
    }

    public void setPoiOrientationInfos(List<PoiInfo> poiOrientationInfos) {
        this.poiOrientationInfos = poiOrientationInfos;
    }

    /**
     * SearchResult's state is written, followed by poiOrientationInfos. Reader and writer must
     * change together if fields are added.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.poiOrientationInfos);
    }
}
