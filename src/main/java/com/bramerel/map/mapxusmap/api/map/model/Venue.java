/*
 * Holds one venue's identifiers, per-language names and addresses, type, member building ids and
 * bounding box, and carries it across Android Parcels. writeToParcel, the Parcel constructor and
 * readFromParcel all use one fixed field order. That order is id, default building id, default
 * ordinal, the name map as a count followed by key/value pairs, the address map in the same form,
 * then type, building ids and bbox. The localized getters look up both maps by language key.
 * Equality and hashing use only the id, so two venues with the same id but different content are
 * equal.
 */
package com.bramerel.map.mapxusmap.api.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.api.services.model.Bbox;
import com.bramerel.map.mapxusmap.api.services.model.building.Address;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Venue implements Parcelable {

    private String id;

    /**
     * Keyed by language tag such as "en", "zh-Hant", "zh-Hans", "ko", "ja" or "default". It stays
     * null after the no-argument constructor until setVenueNameMap is called, and both the name
     * getters and writeToParcel dereference it.
     */
    private Map<String, String> venueNameMap;

    /**
     * Uses the same keys as venueNameMap but holds Address objects; the same null precondition
     * applies to the address getters and writeToParcel.
     */
    private Map<String, Address> venueAddressMap;

    private String venueType;

    private String[] venueBuildingIds;

    private Bbox bbox;

    private String defaultDisplayBuildingId;

    private String defaultDisplayOrdinal;

    public Venue() {
    }

    /**
     * Compares class and id only, which keeps it consistent with hashCode; a null id equals
     * another null id, so two venues without ids compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Venue venue = (Venue) o;
        return Objects.equals(id, venue.id);
    }

    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel source) {
            return new Venue(source);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes; reading any field out of order shifts
     * every later read.
     */
    public Venue(Parcel in) {
        this.id = in.readString();
        this.defaultDisplayBuildingId = in.readString();
        this.defaultDisplayOrdinal = in.readString();

        // The count written before the entries sizes the map and bounds the loop; a count of 0
        // gives an empty, non-null map.
        int len = in.readInt();
        venueNameMap = new HashMap<>(len);
        for (int i = 0; i < len; i++) {
            String key = in.readString();
            String value = in.readString();
            venueNameMap.put(key, value);
        }

        int addrSize = in.readInt();
        venueAddressMap = new HashMap<>(addrSize);
        for (int i = 0; i < addrSize; i++) {
            String key = in.readString();
            // Uses the Address class loader so the nested parcelable can be resolved; an entry
            // written as null by writeParcelable comes back as null.
            Address value = in.readParcelable(Address.class.getClassLoader());
            venueAddressMap.put(key, value);
        }

        this.venueType = in.readString();
        this.venueBuildingIds = in.createStringArray();
        this.bbox = in.readParcelable(Bbox.class.getClassLoader());
    }

    /**
     * Repeats the constructor's reads on an existing instance, replacing both maps with fresh ones
     * rather than merging into them.
     */
    public void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.defaultDisplayBuildingId = in.readString();
        this.defaultDisplayOrdinal = in.readString();

        int len = in.readInt();
        venueNameMap = new HashMap<>(len);
        for (int i = 0; i < len; i++) {
            String key = in.readString();
            String value = in.readString();
            venueNameMap.put(key, value);
        }

        int addrSize = in.readInt();
        venueAddressMap = new HashMap<>(addrSize);
        for (int i = 0; i < addrSize; i++) {
            String key = in.readString();
            Address value = in.readParcelable(Address.class.getClassLoader());
            venueAddressMap.put(key, value);
        }

        this.venueType = in.readString();
        this.venueBuildingIds = in.createStringArray();
        this.bbox = in.readParcelable(Bbox.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "Venue{" +
                "id='" + id + '\'' +
                "defaultDisplayBuilding='" + defaultDisplayBuildingId + '\'' +
                "defaultDisplayOrdinal='" + defaultDisplayOrdinal + '\'' +
                "venueNameMap='" + venueNameMap + '\'' +
                "venueAddressMap='" + venueAddressMap + '\'' +
                ", venue='" + venueType + '\'' +
                ", venueBuildingIds=" + Arrays.toString(venueBuildingIds) +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDefaultDisplayBuildingId() {
        return defaultDisplayBuildingId;
    }

    public void setDefaultDisplayBuildingId(String defaultDisplayBuildingId) {
        this.defaultDisplayBuildingId = defaultDisplayBuildingId;
    }

    public String getDefaultDisplayOrdinal() {
        return defaultDisplayOrdinal;
    }

    public void setDefaultDisplayOrdinal(String defaultDisplayOrdinal) {
        this.defaultDisplayOrdinal = defaultDisplayOrdinal;
    }

    /**
     * Returns null when the map has no "en" entry; the sibling getters below differ only in the
     * key they look up.
     */
    public String getVenueNameEn() {
        return venueNameMap.get("en");
    }

    public String getVenueNameZh() {
        return venueNameMap.get("zh-Hant");
    }

    public String getVenueNameCn() {
        return venueNameMap.get("zh-Hans");
    }

    public String getVenueNameKo() {
        return venueNameMap.get("ko");
    }

    public String getVenueNameJa() {
        return venueNameMap.get("ja");
    }

    /**
     * Reads the "default" key, which is separate from the language entries: a map holding only
     * "en" gives null here.
     */
    public String getVenueName() {
        return venueNameMap.get("default");
    }

    public void setVenueNameMap(Map<String, String> venueNameMap) {
        this.venueNameMap = venueNameMap;
    }

    public Address getAddressEn() {
        return venueAddressMap.get("en");
    }

    public Address getAddressZh() {
        return venueAddressMap.get("zh-Hant");
    }

    public Address getAddressCn() {
        return venueAddressMap.get("zh-Hans");
    }

    public Address getAddressKo() {
        return venueAddressMap.get("ko");
    }

    public Address getAddressJa() {
        return venueAddressMap.get("ja");
    }

    public void setVenueAddressMap(Map<String, Address> venueAddressMap) {
        this.venueAddressMap = venueAddressMap;
    }

    public Address getAddress() {
        return venueAddressMap.get("default");
    }


    public String getVenueType() {
        return venueType;
    }

    public void setVenueType(String venueType) {
        this.venueType = venueType;
    }

    public String[] getVenueBuildingIds() {
        return venueBuildingIds;
    }

    public void setVenueBuildingIds(String[] venueBuildingIds) {
        this.venueBuildingIds = venueBuildingIds;
    }

    public Bbox getBbox() {
        return bbox;
    }

    public void setBbox(Bbox bbox) {
        this.bbox = bbox;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * Writes each map's size() before iterating, so the reader knows how many pairs follow.
     * HashMap iteration order may vary between writes, which does no harm because entries are read
     * back by key. Throws NullPointerException if either map is still null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.defaultDisplayBuildingId);
        dest.writeString(this.defaultDisplayOrdinal);
        dest.writeInt(this.venueNameMap.size());
        for (Map.Entry<String, String> entry : venueNameMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }

        dest.writeInt(this.venueAddressMap.size());
        for (Map.Entry<String, Address> entry : venueAddressMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }

        dest.writeString(this.venueType);
        // writeStringArray records a null array, so createStringArray on the reading side returns
        // null rather than an empty array.
        dest.writeStringArray(this.venueBuildingIds);
        dest.writeParcelable(this.bbox, flags);
    }
}
