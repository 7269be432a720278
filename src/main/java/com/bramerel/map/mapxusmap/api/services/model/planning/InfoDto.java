/*
 * Carries a list of strings and a nullable integer through Gson and Android Parcels, with the
 * Parcel constructor reading back exactly what writeToParcel writes.
 */
package com.bramerel.map.mapxusmap.api.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InfoDto implements Parcelable {

    private List<String> copyrights;
    private Integer took;

    public InfoDto() {
    }

    public InfoDto(Parcel in) {
        // createStringArrayList returns null when writeStringList was given null, so a missing
        // list stays missing after a round trip.
        copyrights = in.createStringArrayList();
        // readValue pairs with writeValue, which stores a type tag before the number, so a null
        // took comes back as null instead of zero.
        took = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(copyrights);
        dest.writeValue(took);
    }

    public static final Creator<InfoDto> CREATOR = new Creator<InfoDto>() {
        @Override
        public InfoDto createFromParcel(Parcel in) {
            return new InfoDto(in);
        }

        @Override
        public InfoDto[] newArray(int size) {
            return new InfoDto[size];
        }
    };

    public List<String> getCopyrights() {
        return copyrights;
    }

    public Integer getTook() {
        return took;
    }

    public void setCopyrights(List<String> copyrights) {
        this.copyrights = copyrights;
    }

    public void setTook(Integer took) {
        this.took = took;
    }
}
