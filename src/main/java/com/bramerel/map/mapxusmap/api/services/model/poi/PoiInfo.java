/*
 * Describes one point of interest: its id, names in several languages, contact details, position
 * and floor, categories, distance, accessibility notes and an untyped JSON extras value. Gson
 * annotations map "id" to poiId, and LocalizedName keys mark the per-language fields. Parcelling
 * writes the fields in a fixed order, and the Parcel constructor reads them back in the same
 * order, using a presence byte for the two boxed numbers. The result classes in this package
 * rebuild lists of it through CREATOR.
 */
package com.bramerel.map.mapxusmap.api.services.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import com.bramerel.map.mapxusmap.api.services.model.LatLng;
import com.bramerel.map.mapxusmap.LocalizedName;

import java.util.List;

public class PoiInfo implements Parcelable {
    @SerializedName("id")
    private String poiId;
    /**
     * Each name field carries a LocalizedName key of the form name::<language tag>. "default" is a
     * key of its own, alongside en, zh-Hans, zh-Hant, ja and ko.
     */
    @LocalizedName("name::default")
    private String nameDefault;
    @LocalizedName("name::en")
    private String nameEn;
    @LocalizedName("name::zh-Hans")
    private String nameCn;
    @LocalizedName("name::zh-Hant")
    private String nameZh;
    @LocalizedName("name::ja")
    private String nameJa;
    @LocalizedName("name::ko")
    private String nameKo;

    /**
     * Fields without annotations are matched by Gson to JSON keys spelled like the field name.
     */
    private String description;
    private String openingHours;
    private String website;
    private String phone;
    private String email;

    /**
     * Written with writeParcelable, so LatLng is itself Parcelable.
     */
    private LatLng location;
    /**
     * May be null or empty; getDefaultCategory handles both by falling back to "other".
     */
    private List<String> category;
    private String venueId;
    private String buildingId;
    private String floorId;
    private String floor;

    /**
     * osmRefId and distance are boxed so that an absent value stays null rather than becoming 0.
     * The parcel code keeps that distinction with a presence byte.
     */
    private Long osmRefId;
    private Double distance;
    //有关无障碍
    @LocalizedName("accessibilityDetail::default")
    private String accessibilityDetailDefault;
    /**
     * These follow the same six language keys as the name fields, under the accessibilityDetail
     * prefix.
     */
    @LocalizedName("accessibilityDetail::en")
    private String accessibilityDetailEn;
    @LocalizedName("accessibilityDetail::zh-Hans")
    private String accessibilityDetailCn;
    @LocalizedName("accessibilityDetail::zh-Hant")
    private String accessibilityDetailZh;
    @LocalizedName("accessibilityDetail::ja")
    private String accessibilityDetailJa;
    @LocalizedName("accessibilityDetail::ko")
    private String accessibilityDetailKo;

    /**
     * A primitive double, so it is 0.0 when never set and is always written to the parcel without
     * a presence byte.
     */
    private double angle;
    private String distanceSource;
    // The POI's extra attributes (such as "level"), as the server sends them; not parcelled
    private JsonElement extras;

    public PoiInfo() {
    }

    /**
     * Returns the field's own JsonElement reference, so changes the caller makes to it are seen by
     * this object. It is null after unparcelling.
     */
    public JsonElement extras() {
        return extras;
    }

    /**
     * Picks the first category in list order: for ["a","b"] it returns "a". For a null or empty
     * list it returns the literal "other", so the result is null only if the first element itself
     * is null.
     */
    public String getDefaultCategory() {
        if (category != null && category.size() > 0) {
            return category.get(0);
        }
        return "other";
    }

    @Override
    public String toString() {
        // Prints every field except extras. String fields appear in single quotes, so a null
        // prints as 'null'.
        return "PoiInfo{" +
                "id='" + poiId + '\'' +
                ", nameDefault='" + nameDefault + '\'' +
                ", nameEn='" + nameEn + '\'' +
                ", nameCn='" + nameCn + '\'' +
                ", nameZh='" + nameZh + '\'' +
                ", nameJa='" + nameJa + '\'' +
                ", nameKo='" + nameKo + '\'' +
                ", description='" + description + '\'' +
                ", openingHours='" + openingHours + '\'' +
                ", website='" + website + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", location=" + location +
                ", category=" + category +
                ", venueId='" + venueId + '\'' +
                ", buildingId='" + buildingId + '\'' +
                ", floorId='" + floorId + '\'' +
                ", floor='" + floor + '\'' +
                ", osmRefId=" + osmRefId +
                ", distance=" + distance +
                ", accessibilityDetailDefault='" + accessibilityDetailDefault + '\'' +
                ", accessibilityDetailEn='" + accessibilityDetailEn + '\'' +
                ", accessibilityDetailCn='" + accessibilityDetailCn + '\'' +
                ", accessibilityDetailZh='" + accessibilityDetailZh + '\'' +
                ", accessibilityDetailJa='" + accessibilityDetailJa + '\'' +
                ", accessibilityDetailKo='" + accessibilityDetailKo + '\'' +
                ", angle=" + angle +
                ", distanceSource='" + distanceSource + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format and must match the Parcel constructor line for
        // line. Any new field goes into both at the same position.
        dest.writeString(this.poiId);
        dest.writeString(this.nameDefault);
        dest.writeString(this.nameEn);
        dest.writeString(this.nameCn);
        dest.writeString(this.nameZh);
        dest.writeString(this.nameJa);
        dest.writeString(this.nameKo);
        dest.writeString(this.description);
        dest.writeString(this.openingHours);
        dest.writeString(this.website);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        // writeParcelable stores LatLng's class name first, which the constructor resolves through
        // LatLng's class loader. A null location is written as null and reads back as null.
        dest.writeParcelable(this.location, flags);
        // writeStringList writes a count and then each string. A null list is written as a count
        // of -1 and comes back as null.
        dest.writeStringList(this.category);
        dest.writeString(this.venueId);
        dest.writeString(this.buildingId);
        dest.writeString(this.floorId);
        dest.writeString(this.floor);
        // Presence byte: 0 means null and nothing follows, 1 means a long follows. For osmRefId
        // 12345 the parcel gets byte 1 and then 12345; for null it gets only byte 0.
        if (this.osmRefId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.osmRefId);
        }
        // Uses the same scheme for distance: a value such as 3.5 is written as byte 1 and then the
        // double, and null is written as byte 0 alone.
        if (this.distance == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.distance);
        }
        dest.writeString(this.accessibilityDetailDefault);
        dest.writeString(this.accessibilityDetailEn);
        dest.writeString(this.accessibilityDetailCn);
        dest.writeString(this.accessibilityDetailZh);
        dest.writeString(this.accessibilityDetailJa);
        dest.writeString(this.accessibilityDetailKo);
        // No marker is needed because a primitive can never be null.
        dest.writeDouble(this.angle);
        dest.writeString(this.distanceSource);
    }

    public PoiInfo(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. If this first read were dropped,
        // nameDefault would receive the id, and each later field would receive the value meant for
        // the field before it.
        this.poiId = in.readString();
        this.nameDefault = in.readString();
        this.nameEn = in.readString();
        this.nameCn = in.readString();
        this.nameZh = in.readString();
        this.nameJa = in.readString();
        this.nameKo = in.readString();
        this.description = in.readString();
        this.openingHours = in.readString();
        this.website = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
        this.location = in.readParcelable(LatLng.class.getClassLoader());
        this.category = in.createStringArrayList();
        this.venueId = in.readString();
        this.buildingId = in.readString();
        this.floorId = in.readString();
        this.floor = in.readString();
        // The presence byte decides whether a long follows. Reading the long without checking the
        // byte would consume the next field's bytes whenever osmRefId was written as null.
        if (in.readByte() == 0) {
            this.osmRefId = null;
        } else {
            this.osmRefId = in.readLong();
        }
        if (in.readByte() == 0) {
            this.distance = null;
        } else {
            this.distance = in.readDouble();
        }
        this.accessibilityDetailDefault = in.readString();
        this.accessibilityDetailEn = in.readString();
        this.accessibilityDetailCn = in.readString();
        this.accessibilityDetailZh = in.readString();
        this.accessibilityDetailJa = in.readString();
        this.accessibilityDetailKo = in.readString();
        // Read unconditionally to match its unconditional write.
        this.angle = in.readDouble();
        this.distanceSource = in.readString();
    }

    /**
     * Android looks up this field by name. The result classes in this package pass it to
     * createTypedArrayList to rebuild their PoiInfo lists.
     */
    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel source) {
            return new PoiInfo(source);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };

    public String getAccessibilityDetailCn() {
        return accessibilityDetailCn;
    }

    public String getAccessibilityDetailDefault() {
        return accessibilityDetailDefault;
    }

    public String getAccessibilityDetailEn() {
        return accessibilityDetailEn;
    }

    public String getAccessibilityDetailJa() {
        return accessibilityDetailJa;
    }

    public String getAccessibilityDetailKo() {
        return accessibilityDetailKo;
    }

    public String getAccessibilityDetailZh() {
        return accessibilityDetailZh;
    }

    public double getAngle() {
        return angle;
    }

    public String getBuildingId() {
        return buildingId;
    }

    /**
     * Returns the stored list itself, so edits to it change this object and what
     * getDefaultCategory returns.
     */
    public List<String> getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns null when no distance was set or the parcelled presence byte was 0. Unboxing that
     * null into a double throws NullPointerException.
     */
    public Double getDistance() {
        return distance;
    }

    public String getDistanceSource() {
        return distanceSource;
    }

    public String getEmail() {
        return email;
    }

    public String getFloor() {
        return floor;
    }

    public String getFloorId() {
        return floorId;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameDefault() {
        return nameDefault;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameJa() {
        return nameJa;
    }

    public String getNameKo() {
        return nameKo;
    }

    public String getNameZh() {
        return nameZh;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    /**
     * Like distance, null means absent, so unboxing needs a null check first.
     */
    public Long getOsmRefId() {
        return osmRefId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getVenueId() {
        return venueId;
    }

    public String getWebsite() {
        return website;
    }

    public void setAccessibilityDetailCn(String accessibilityDetailCn) {
        this.accessibilityDetailCn = accessibilityDetailCn;
    }

    public void setAccessibilityDetailDefault(String accessibilityDetailDefault) {
        this.accessibilityDetailDefault = accessibilityDetailDefault;
    }

    public void setAccessibilityDetailEn(String accessibilityDetailEn) {
        this.accessibilityDetailEn = accessibilityDetailEn;
    }

    public void setAccessibilityDetailJa(String accessibilityDetailJa) {
        this.accessibilityDetailJa = accessibilityDetailJa;
    }

    public void setAccessibilityDetailKo(String accessibilityDetailKo) {
        this.accessibilityDetailKo = accessibilityDetailKo;
    }

    public void setAccessibilityDetailZh(String accessibilityDetailZh) {
        this.accessibilityDetailZh = accessibilityDetailZh;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    /**
     * Stores the caller's list reference as given. Null and empty are both accepted, and both make
     * getDefaultCategory return "other".
     */
    public void setCategory(List<String> category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDistanceSource(String distanceSource) {
        this.distanceSource = distanceSource;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNameDefault(String nameDefault) {
        this.nameDefault = nameDefault;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameJa(String nameJa) {
        this.nameJa = nameJa;
    }

    public void setNameKo(String nameKo) {
        this.nameKo = nameKo;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public void setOsmRefId(Long osmRefId) {
        this.osmRefId = osmRefId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
