/*
 * Describes a venue: its ids, names and addresses keyed by language, bounds, label point, map
 * flags, country, region and buildings. It also carries all of this through Android Parcels.
 * writeToParcel, the Parcel constructor and readFromParcel must all walk the fields in one fixed
 * order, and each map is written as its size followed by its key/value pairs. Equality and
 * hashCode depend on the id alone, and the per-language getters look up fixed keys in the two
 * maps.
 */
package com.bramerel.map.mapxusmap.api.services.model.venue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bramerel.map.mapxusmap.api.services.model.Bbox;
import com.bramerel.map.mapxusmap.api.services.model.LatLng;
import com.bramerel.map.mapxusmap.api.services.model.building.Address;
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The instance of venue.
 */
public class VenueInfo implements Parcelable {

    /**
     * venue id
     */
    private String id;

    /**
     * default building
     */
    private String defaultBuilding;

    /**
     * Venue names keyed by language (for example "default", "en", "ja")
     */
    @SerializedName("name")
    private Map<String,String> venueNameMap;

    /**
     * Venue addresses keyed by language (for example "default", "en", "ja")
     */
    @SerializedName("address")
    private Map<String, Address > venueAddressMap;

    private String type;

    private Bbox bbox;


    /**
     * center point of venue
     */
    private LatLng labelCenter;

    /**
     * Whether having signal map
     */
    @SerializedName("signalMap")
    private boolean hasSignalMap;


    /**
     * Whether having visual map
     */
    @SerializedName("visualMap")
    private boolean hasVisualMap;

    /**
     * country
     */
    private String country;

    /**
     * region
     */
    private String region;

    /**
     * the list of building
     */
    private List<IndoorBuildingInfo> buildings;

    public VenueInfo() {
    }

    /**
     * The exact runtime class must match, so a subclass instance never equals a plain VenueInfo.
     * After that only the id is compared: two venues with the same id but different names are
     * equal, and two venues whose ids are both null are equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()){
            return false;
        }
        VenueInfo other = (VenueInfo) obj;
        return Objects.equals(id,other.id);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, which keeps it consistent with equals. For example, a null id gives
        // Objects.hash(null), which is 31 * 1 + 0 = 31.
        return Objects.hash(this.getId());
    }

    @Override
    public String toString() {
        return "VenueInfo{" +
                "id='" + id + '\'' +
                "defaultBuilding='" + defaultBuilding + '\'' +
                ", venueNameMap=" + venueNameMap +
                ", venueAddressMap=" + venueAddressMap +
                ", type='" + type + '\'' +
                ", bbox=" + bbox +
                ", labelCenter=" + labelCenter +
                ", hasSignalMap=" + hasSignalMap +
                ", hasVisualMap=" + hasVisualMap +
                ", country='" + country + '\'' +
                ", region='" + region + '\'' +
                ", buildings=" + buildings +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format. Both readers below read in exactly this order, so a
        // field added or moved here must be added or moved at the same position in both of them.
        dest.writeString(this.id);
        dest.writeString(this.defaultBuilding);
        // Each map is written as a count followed by its key/value pairs in the map's iteration
        // order. For example, a map of "default" to A and "en" to B writes 2 and then the four
        // strings. size() is called on the map directly, so both maps must be set before parceling
        // or a NullPointerException is thrown.
        dest.writeInt(this.venueNameMap.size());
        for (Map.Entry<String, String> entry : this.venueNameMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(this.venueAddressMap.size());
        for (Map.Entry<String, Address> entry : this.venueAddressMap.entrySet()) {
            dest.writeString(entry.getKey());
            // writeParcelable records each Address's class along with its data, so readParcelable
            // can rebuild it with the class loader the readers pass in.
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeString(this.type);
        dest.writeParcelable(this.bbox, flags);
        dest.writeParcelable(this.labelCenter, flags);
        // Each boolean goes out as one byte, 1 or 0; the readers treat any nonzero byte as true.
        dest.writeByte(this.hasSignalMap ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasVisualMap ? (byte) 1 : (byte) 0);
        dest.writeString(this.country);
        dest.writeString(this.region);
        // Pairs with createTypedArrayList(IndoorBuildingInfo.CREATOR) in the readers, which
        // rebuilds the list through that creator.
        dest.writeTypedList(this.buildings);
    }

    /**
     * Reads the same sequence as the Parcel constructor into an existing instance. Every field is
     * overwritten, and both maps are replaced by new HashMaps rather than merged with the old
     * ones.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.defaultBuilding = source.readString();
        int venueNameMapSize = source.readInt();
        // Sized from the count that was just read; that count also bounds the loop that follows.
        this.venueNameMap = new HashMap<String, String>(venueNameMapSize);
        for (int i = 0; i < venueNameMapSize; i++) {
            String key = source.readString();
            String value = source.readString();
            // If a key repeats, the later value overwrites the earlier one.
            this.venueNameMap.put(key, value);
        }
        int venueAddressMapSize = source.readInt();
        this.venueAddressMap = new HashMap<String, Address>(venueAddressMapSize);
        for (int i = 0; i < venueAddressMapSize; i++) {
            String key = source.readString();
            Address value = source.readParcelable(Address.class.getClassLoader());
            this.venueAddressMap.put(key, value);
        }
        this.type = source.readString();
        this.bbox = source.readParcelable(Bbox.class.getClassLoader());
        this.labelCenter = source.readParcelable(LatLng.class.getClassLoader());
        this.hasSignalMap = source.readByte() != 0;
        this.hasVisualMap = source.readByte() != 0;
        this.country = source.readString();
        this.region = source.readString();
        this.buildings = source.createTypedArrayList(IndoorBuildingInfo.CREATOR);
    }

    /**
     * Repeats readFromParcel line for line, so any change to the format has to be made in both
     * places.
     */
    public VenueInfo(Parcel in) {
        this.id = in.readString();
        this.defaultBuilding = in.readString();
        int venueNameMapSize = in.readInt();
        this.venueNameMap = new HashMap<String, String>(venueNameMapSize);
        for (int i = 0; i < venueNameMapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.venueNameMap.put(key, value);
        }
        int venueAddressMapSize = in.readInt();
        this.venueAddressMap = new HashMap<String, Address>(venueAddressMapSize);
        for (int i = 0; i < venueAddressMapSize; i++) {
            String key = in.readString();
            Address value = in.readParcelable(Address.class.getClassLoader());
            this.venueAddressMap.put(key, value);
        }
        this.type = in.readString();
        this.bbox = in.readParcelable(Bbox.class.getClassLoader());
        this.labelCenter = in.readParcelable(LatLng.class.getClassLoader());
        this.hasSignalMap = in.readByte() != 0;
        this.hasVisualMap = in.readByte() != 0;
        this.country = in.readString();
        this.region = in.readString();
        this.buildings = in.createTypedArrayList(IndoorBuildingInfo.CREATOR);
    }

    /**
     * Android calls createFromParcel to rebuild a venue through the Parcel constructor, and calls
     * newArray when it needs a typed array.
     */
    public static final Creator<VenueInfo> CREATOR = new Creator<VenueInfo>() {
        @Override
        public VenueInfo createFromParcel(Parcel source) {
            return new VenueInfo(source);
        }

        @Override
        public VenueInfo[] newArray(int size) {
            return new VenueInfo[size];
        }
    };

    /**
     * Looks up the "default" key and returns null when that key is missing. It throws a
     * NullPointerException if the address map was never set, which is the case after the
     * no-argument constructor when no setter has run.
     */
    public Address getAddress() {
        return venueAddressMap.get("default");
    }

    /**
     * Reads the "zh-Hans" key, while getAddressZh reads "zh-Hant"; the other address getters
     * follow the same lookup pattern.
     */
    public Address getAddressCn() {
        return venueAddressMap.get("zh-Hans");
    }

    public Address getAddressEn() {
        return venueAddressMap.get("en");
    }

    public Address getAddressJa() {
        return venueAddressMap.get("ja");
    }

    public Address getAddressKo() {
        return venueAddressMap.get("ko");
    }

    public Address getAddressZh() {
        return venueAddressMap.get("zh-Hant");
    }

    public Bbox getBbox() {
        return bbox;
    }

    public List<IndoorBuildingInfo> getBuildings() {

        return buildings;
    }

    public String getCountry() {
        return country;
    }

    public String getDefaultBuilding() {
        return defaultBuilding;
    }

    public String getId() {
        return id;
    }

    public LatLng getLabelCenter() {
        return labelCenter;
    }

    public String getRegion() {
        return region;
    }

    public String getType() {
        return type;
    }

    /**
     * The name getters work like the address getters: "default", "zh-Hans", "en", "ja", "ko" and
     * "zh-Hant" are looked up in venueNameMap. Each returns null for a missing key and throws if
     * the map is null.
     */
    public String getVenueName() {
        return venueNameMap.get("default");
    }

    public String getVenueNameCn() {
        return venueNameMap.get("zh-Hans");
    }

    public String getVenueNameEn() {
        return venueNameMap.get("en");
    }

    public String getVenueNameJa() {
        return venueNameMap.get("ja");
    }

    public String getVenueNameKo() {
        return venueNameMap.get("ko");
    }

    public String getVenueNameZh() {
        return venueNameMap.get("zh-Hant");
    }

    /**
     * Gson fills this flag from the JSON field "signalMap" because of the SerializedName
     * annotation on the field; the visual map flag comes from "visualMap" in the same way.
     */
    public boolean isHasSignalMap() {
        return hasSignalMap;
    }

    public boolean isHasVisualMap() {
        return hasVisualMap;
    }

    public void setBbox(Bbox bbox) {
        this.bbox = bbox;
    }

    public void setBuildings(List<IndoorBuildingInfo> buildings) {
        this.buildings = buildings;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDefaultBuilding(String defaultBuilding) {
        this.defaultBuilding = defaultBuilding;
    }

    public void setHasSignalMap(boolean hasSignalMap) {
        this.hasSignalMap = hasSignalMap;
    }

    public void setHasVisualMap(boolean hasVisualMap) {
        this.hasVisualMap = hasVisualMap;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabelCenter(LatLng labelCenter) {
        this.labelCenter = labelCenter;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * No getter returns the whole map, so its contents are read only through the fixed-key
     * getters; a key outside that set of six can be stored but never read back.
     */
    public void setVenueAddressMap(Map<String, Address> venueAddressMap) {
        this.venueAddressMap = venueAddressMap;
    }

    public void setVenueNameMap(Map<String, String> venueNameMap) {
        this.venueNameMap = venueNameMap;
    }
}
