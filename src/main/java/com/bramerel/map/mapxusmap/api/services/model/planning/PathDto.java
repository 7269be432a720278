/*
 * Models one planned route as a whole: distance and time, an optional bounding box, a LineString
 * of coordinates, indoor points and the ordered InstructionDto steps, plus several deprecated
 * fields. Gson fills it from JSON, and parceling nests the LineString and every InstructionDto
 * inside the same Parcel, so one PathDto carries the entire route. Parcel order differs from
 * declaration order; only writeToParcel and the Parcel constructor define it, and they must stay
 * in step.
 */
package com.bramerel.map.mapxusmap.api.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng;

import java.util.Arrays;
import java.util.List;

public class PathDto implements Parcelable {

    /**
     * A boxed Double array, so Gson can leave it null; parceled through writeArray and rebuilt as
     * a Double[] in the constructor.
     */
    private Double[] bbox;

    private Double distance;

    private List<IndoorLatLng> indoorPoints;

    private List<InstructionDto> instructions;

    private LineString points;

    @SerializedName("points_encoded")
    @Deprecated
    private Boolean pointsEncoded;

    private Long time;

    @Deprecated
    private Integer transfers;

    @Deprecated
    private Double weight;

    public PathDto() {
    }

    /**
     * Reads distance, weight, time, transfers, pointsEncoded, bbox, points, indoorPoints,
     * instructions, the sequence writeToParcel writes; any mismatch makes later reads decode the
     * wrong data.
     */
    public PathDto(Parcel in) {
        distance = (Double) in.readValue(Double.class.getClassLoader());
        weight = (Double) in.readValue(Double.class.getClassLoader());
        time = (Long) in.readValue(Long.class.getClassLoader());
        transfers = (Integer) in.readValue(Integer.class.getClassLoader());
        pointsEncoded = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readArray returns Object[], so Arrays.copyOf copies it into a true Double[] of equal
        // length, four elements staying four; a direct cast would throw ClassCastException, and a
        // null bbox stays null.
        Object[] bboxValues = in.readArray(Double[].class.getClassLoader());
        bbox = bboxValues == null ? null : Arrays.copyOf(bboxValues, bboxValues.length, Double[].class);
        // writeParcelable stores the class name before the contents, and the loader given here is
        // used to find LineString's CREATOR; a null points value round-trips as null.
        points = in.readParcelable(LineString.class.getClassLoader());
        indoorPoints = in.createTypedArrayList(IndoorLatLng.CREATOR);
        // Each step is rebuilt by InstructionDto.CREATOR, so any change to InstructionDto's parcel
        // layout takes effect here too.
        instructions = in.createTypedArrayList(InstructionDto.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(distance);
        dest.writeValue(weight);
        dest.writeValue(time);
        dest.writeValue(transfers);
        dest.writeValue(pointsEncoded);
        dest.writeArray(bbox);
        dest.writeParcelable(points, flags);
        dest.writeTypedList(indoorPoints);
        dest.writeTypedList(instructions);
    }

    public static final Creator<PathDto> CREATOR = new Creator<PathDto>() {
        @Override
        public PathDto createFromParcel(Parcel in) {
            return new PathDto(in);
        }

        @Override
        public PathDto[] newArray(int size) {
            return new PathDto[size];
        }
    };

    public Double[] getBbox() {
        return bbox;
    }

    public Double getDistance() {
        return distance;
    }

    public List<IndoorLatLng> getIndoorPoints() {
        return indoorPoints;
    }

    public List<InstructionDto> getInstructions() {
        return instructions;
    }

    public LineString getPoints() {
        return points;
    }

    public Boolean getPointsEncoded() {
        return pointsEncoded;
    }

    public Long getTime() {
        return time;
    }

    public Integer getTransfers() {
        return transfers;
    }

    public Double getWeight() {
        return weight;
    }

    public void setBbox(Double[] bbox) {
        this.bbox = bbox;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setIndoorPoints(List<IndoorLatLng> indoorPoints) {
        this.indoorPoints = indoorPoints;
    }

    public void setInstructions(List<InstructionDto> instructions) {
        this.instructions = instructions;
    }

    public void setPoints(LineString points) {
        this.points = points;
    }

    public void setPointsEncoded(Boolean pointsEncoded) {
        this.pointsEncoded = pointsEncoded;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setTransfers(Integer transfers) {
        this.transfers = transfers;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    /**
     * Lists print through their elements' toString, and bbox goes through Arrays.toString to show
     * its values rather than an identity hash.
     */
    @Override
    public String toString() {
        return "PathDto{" +
                "distance=" + distance +
                ", weight=" + weight +
                ", time=" + time +
                ", transfers=" + transfers +
                ", pointsEncoded=" + pointsEncoded +
                ", bbox=" + Arrays.toString(bbox) +
                ", points=" + points +
                ", indoorPoints=" + indoorPoints +
                ", instructions=" + instructions +
                '}';
    }
}
