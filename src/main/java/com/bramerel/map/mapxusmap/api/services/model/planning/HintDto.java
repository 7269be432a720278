/*
 * Holds two string values that Gson reads from JSON and that travel between Android components as
 * a Parcel, written and read back in one fixed field order.
 */
package com.bramerel.map.mapxusmap.api.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HintDto implements Parcelable {

    /**
     * Gson matches this key literally, dot included, so it fills from a top-level field named
     * visited_nodes.average rather than from a nested object.
     */
    @SerializedName("visited_nodes.average")
    private String average;

    @SerializedName("visited_nodes.sum")
    private String sum;

    public HintDto() {
    }

    /**
     * Must read average then sum, the order writeToParcel writes them; writeString and readString
     * carry a null value through unchanged.
     */
    public HintDto(Parcel in) {
        average = in.readString();
        sum = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(average);
        dest.writeString(sum);
    }

    public static final Creator<HintDto> CREATOR = new Creator<HintDto>() {
        @Override
        public HintDto createFromParcel(Parcel in) {
            return new HintDto(in);
        }

        @Override
        public HintDto[] newArray(int size) {
            return new HintDto[size];
        }
    };

    public String getAverage() {
        return average;
    }

    public String getSum() {
        return sum;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
