/*
 * Holds a parsed route response (hints, summary info and a list of paths) that Gson fills from
 * JSON and that can be passed as a Parcel. hints and info go through writeParcelable and
 * readParcelable, while paths uses writeTypedList and createTypedArrayList with PathDto.CREATOR.
 * The Parcel constructor reads the three values in the order writeToParcel writes them.
 */
package com.bramerel.map.mapxusmap.api.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteResponseDto implements Parcelable {


    @Deprecated
    @SerializedName("hints")
    private HintDto hints;

    @SerializedName("info")
    private InfoDto info;
    /**
     * Without SerializedName, Gson under its default naming maps this field by its name, so
     * renaming it changes the JSON key it expects.
     */
    private List<PathDto> paths;

    public RouteResponseDto() {
    }

    @Override
    public String toString() {
        return "RouteResponseDto{" +
                "hints=" + hints +
                ", info=" + info +
                ", paths=" + paths +
                '}';
    }

    public HintDto getHints() {
        return hints;
    }

    public void setHints(HintDto hints) {
        this.hints = hints;
    }

    public InfoDto getInfo() {
        return info;
    }

    public void setInfo(InfoDto info) {
        this.info = info;
    }

    public List<PathDto> getPaths() {
        return paths;
    }

    public void setPaths(List<PathDto> paths) {
        this.paths = paths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.hints, flags);
        dest.writeParcelable(this.info, flags);
        // writeTypedList writes only the element contents, with no class names, so reading needs
        // PathDto.CREATOR; a null list is written as a marker and read back as null.
        dest.writeTypedList(this.paths);
    }

    public RouteResponseDto(Parcel in) {
        // Order must stay hints, info, paths to match writeToParcel.
        this.hints = in.readParcelable(com.bramerel.map.mapxusmap.api.services.model.planning.HintDto.class.getClassLoader());
        this.info = in.readParcelable(com.bramerel.map.mapxusmap.api.services.model.planning.InfoDto.class.getClassLoader());
        this.paths = in.createTypedArrayList(com.bramerel.map.mapxusmap.api.services.model.planning.PathDto.CREATOR);
    }

    public static final Creator<RouteResponseDto> CREATOR = new Creator<RouteResponseDto>() {
        @Override
        public RouteResponseDto createFromParcel(Parcel source) {
            return new RouteResponseDto(source);
        }

        @Override
        public RouteResponseDto[] newArray(int size) {
            return new RouteResponseDto[size];
        }
    };


}
