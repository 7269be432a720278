/*
 * Describes one step of a planned route: identifiers for where it happens, numeric measures, an
 * optional pair of indices, indoor points and text. Gson fills it from JSON using the annotated
 * snake_case keys, and Parcelable support lets it pass between Android components. The Parcel
 * constructor and writeToParcel share one unnamed field order, so both must change together. Every
 * field is a nullable object type, and the parcel calls used keep nulls intact.
 */
package com.bramerel.map.mapxusmap.api.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng;

import java.util.Arrays;
import java.util.List;

public class InstructionDto implements Parcelable {

    @SerializedName("building_id")
    private String buildingId;

    @SerializedName("venue_id")
    private String venueId;

    private String ordinal;

    private Double distance;

    private Double heading;

    private Integer sign;

    /**
     * A boxed Integer array, so Gson can leave it null; it is parceled with writeArray and rebuilt
     * as a typed array by the Parcel constructor.
     */
    private Integer[] interval;

    private List<IndoorLatLng> indoorPoints;

    private String text;

    private Long time;

    /**
     * Kept alongside floorId and still parceled, so a round trip preserves whatever either field
     * held.
     */
    @Deprecated
    private String floor;

    @SerializedName("floor_id")
    private String floorId;

    private String type;

    @SerializedName("street_name")
    private String streetName;

    public InstructionDto() {
    }

    /**
     * Reads in exactly the sequence writeToParcel writes; adding, dropping or reordering a field
     * on only one side shifts every later read onto the wrong data.
     */
    public InstructionDto(Parcel in) {
        buildingId = in.readString();
        venueId = in.readString();
        ordinal = in.readString();
        // readValue undoes writeValue's type tag, returning null for a null field and the boxed
        // value otherwise.
        distance = (Double) in.readValue(Double.class.getClassLoader());
        heading = (Double) in.readValue(Double.class.getClassLoader());
        sign = (Integer) in.readValue(Integer.class.getClassLoader());
        // readArray yields an Object[] even though each element is an Integer, so a direct cast to
        // Integer[] would throw ClassCastException; Arrays.copyOf builds a real Integer[] of the
        // same length, so {3, 7} becomes Integer[]{3, 7}. A null array written by writeArray reads
        // back as null and stays null.
        Object[] intervalValues = in.readArray(Integer.class.getClassLoader());
        interval = intervalValues == null ? null
                : Arrays.copyOf(intervalValues, intervalValues.length, Integer[].class);
        // Rebuilds each element with IndoorLatLng.CREATOR; a null list written by writeTypedList
        // reads back as null.
        indoorPoints = in.createTypedArrayList(IndoorLatLng.CREATOR);
        text = in.readString();
        time = (Long) in.readValue(Long.class.getClassLoader());
        floor = in.readString();
        floorId = in.readString();
        type = in.readString();
        streetName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buildingId);
        dest.writeString(venueId);
        dest.writeString(ordinal);
        dest.writeValue(distance);
        dest.writeValue(heading);
        dest.writeValue(sign);
        // writeArray tags each element with its type, which the readArray call in the constructor
        // relies on.
        dest.writeArray(interval);
        dest.writeTypedList(indoorPoints);
        dest.writeString(text);
        dest.writeValue(time);
        dest.writeString(floor);
        dest.writeString(floorId);
        dest.writeString(type);
        dest.writeString(streetName);
    }

    public static final Creator<InstructionDto> CREATOR = new Creator<InstructionDto>() {
        @Override
        public InstructionDto createFromParcel(Parcel in) {
            return new InstructionDto(in);
        }

        @Override
        public InstructionDto[] newArray(int size) {
            return new InstructionDto[size];
        }
    };

    public String getBuildingId() {
        return buildingId;
    }

    public Double getDistance() {
        return distance;
    }

    @Deprecated
    public String getFloor() {
        return floor;
    }

    public String getFloorId() {
        return floorId;
    }

    public Double getHeading() {
        return heading;
    }

    public List<IndoorLatLng> getIndoorPoints() {
        return indoorPoints;
    }

    public Integer[] getInterval() {
        return interval;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public Integer getSign() {
        return sign;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getText() {
        return text;
    }

    public Long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    @Deprecated
    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setHeading(Double heading) {
        this.heading = heading;
    }

    public void setIndoorPoints(List<IndoorLatLng> indoorPoints) {
        this.indoorPoints = indoorPoints;
    }

    public void setInterval(Integer[] interval) {
        this.interval = interval;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public void setSign(Integer sign) {
        this.sign = sign;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    /**
     * Uses Arrays.toString for interval because an array's own toString shows only its type and
     * identity hash, not its contents.
     */
    @Override
    public String toString() {
        return "InstructionDto{" +
                "venueId='" + venueId + '\'' +
                ", ordinal='" + ordinal + '\'' +
                ", buildingId='" + buildingId + '\'' +
                ", distance=" + distance +
                ", heading=" + heading +
                ", sign=" + sign +
                ", interval=" + Arrays.toString(interval) +
                ", indoorPoints=" + indoorPoints +
                ", text='" + text + '\'' +
                ", time=" + time +
                ", floor='" + floor + '\'' +
                ", floorId='" + floorId + '\'' +
                ", type='" + type + '\'' +
                ", streetName='" + streetName + '\'' +
                '}';
    }
}
