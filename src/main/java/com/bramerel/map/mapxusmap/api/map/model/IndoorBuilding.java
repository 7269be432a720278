/*
 * Carries one indoor building's data so it can be held in memory, compared and passed between
 * Android components as a Parcelable. That data covers names and addresses in several languages,
 * the ids of the building and its venue, floor lists and lookup maps, bounds and a label position.
 * Identity rests only on buildingId and venueId. writeToParcel and the Parcel constructor form a
 * pair that must handle the fields in exactly the same order. Setters and getters hand over
 * references directly, so arrays, lists and maps are shared with callers.
 */
package com.bramerel.map.mapxusmap.api.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.api.services.model.Bbox;
import com.bramerel.map.mapxusmap.api.services.model.building.Address;
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * All fields are mutable. Most setters return void, while the five language-specific address
 * setters (Cn, En, Ja, Ko, Zh) return this so they can be chained.
 */
public class IndoorBuilding implements Parcelable {
    private String buildingName;
    private String defaultDisplayFloorId;
    private Address addrName;
    private Address addrNameEn;
    private Address addrNameCn;
    private Address addrNameZh;
    private Address addrNameJa;
    private Address addrNameKo;
    private String nameEn;
    private String nameCn;
    private String nameZh;
    private String nameJa;
    private String nameKo;
    private String buildingId;
    private String buildingType;
    private String venueId;
    private String type;
    private String[] floorNames;
    private String[] ordinals;
    private List<FloorInfo> floors;
    /**
     * A string-to-string lookup that is parceled as a count followed by key and value pairs; it
     * stays null until a setter or the Parcel constructor fills it.
     */
    private Map<String, String> floorNameIdMap;
    @Deprecated
    private String groundFloor;
    private Bbox bbox;
    private LatLng labelCenter;

    public IndoorBuilding() {
    }

    /**
     * Two buildings are equal when their buildingId and venueId match. Both are compared
     * null-safely, so two null ids count as equal, and names, floors and every other field are
     * ignored. Using getClass rather than instanceof means a subclass instance never equals a
     * plain IndoorBuilding.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        IndoorBuilding indoorBuilding = (IndoorBuilding) obj;
        return Objects.equals(buildingId, indoorBuilding.buildingId) && Objects.equals(venueId, indoorBuilding.venueId);
    }

    /**
     * Hashes buildingId and venueId only, the same fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(buildingId, venueId);
    }

    /**
     * Prints every field for debugging, relying on each nested object's own toString; the default
     * floor id appears under the label defaultDisplayFloor.
     */
    @Override
    public String toString() {
        return "IndoorBuilding{" +
                "buildingName='" + buildingName + '\'' +
                ", addrName=" + addrName +
                ", addrNameEn=" + addrNameEn +
                ", addrNameCn=" + addrNameCn +
                ", addrNameZh=" + addrNameZh +
                ", addrNameJa=" + addrNameJa +
                ", addrNameKo=" + addrNameKo +
                ", nameEn='" + nameEn + '\'' +
                ", nameCn='" + nameCn + '\'' +
                ", nameZh='" + nameZh + '\'' +
                ", nameJa='" + nameJa + '\'' +
                ", nameKo='" + nameKo + '\'' +
                ", buildingId='" + buildingId + '\'' +
                ", buildingType='" + buildingType + '\'' +
                ", venueId='" + venueId + '\'' +
                ", floorNames=" + Arrays.toString(floorNames) +
                ", ordinals=" + Arrays.toString(ordinals) +
                ", floorNameIdMap=" + floorNameIdMap +
                ", groundFloor='" + groundFloor + '\'' +
                ", type='" + type + '\'' +
                ", bbox=" + bbox +
                ", labelCenter=" + labelCenter +
                ", floors=" + floors +
                ", defaultDisplayFloor='" + defaultDisplayFloorId + '\'' +
                '}';
    }

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is a contract with the Parcel constructor. Any field added, removed or moved
     * here must change in the same position there, or every later field is read into the wrong
     * slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.buildingName);
        dest.writeString(this.defaultDisplayFloorId);
        dest.writeParcelable(this.addrName, flags);
        dest.writeParcelable(this.addrNameEn, flags);
        dest.writeParcelable(this.addrNameCn, flags);
        dest.writeParcelable(this.addrNameZh, flags);
        dest.writeParcelable(this.addrNameJa, flags);
        dest.writeParcelable(this.addrNameKo, flags);
        dest.writeString(this.nameEn);
        dest.writeString(this.nameCn);
        dest.writeString(this.nameZh);
        dest.writeString(this.nameJa);
        dest.writeString(this.nameKo);
        dest.writeString(this.buildingId);
        dest.writeString(this.buildingType);
        dest.writeString(this.venueId);
        dest.writeString(this.type);
        dest.writeStringArray(this.floorNames);
        dest.writeStringArray(this.ordinals);
        dest.writeTypedList(this.floors);
        // A null map is written as size 0, so after a round trip the receiver gets an empty
        // HashMap rather than null.
        dest.writeInt(floorNameIdMap != null ? floorNameIdMap.size() : 0);
        if (floorNameIdMap != null) {
            for (Map.Entry<String, String> entry : floorNameIdMap.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        // The deprecated groundFloor is still written so that this layout stays in step with the
        // reader.
        dest.writeString(this.groundFloor);
        dest.writeParcelable(this.bbox, flags);
        dest.writeParcelable(this.labelCenter, flags);
    }

    /**
     * Reads the fields back in the same order that writeToParcel writes them.
     */
    public IndoorBuilding(Parcel in) {
        this.buildingName = in.readString();
        this.defaultDisplayFloorId = in.readString();
        // Passing the Address, Bbox and LatLng class loaders lets readParcelable find each
        // concrete type.
        this.addrName = in.readParcelable(Address.class.getClassLoader());
        this.addrNameEn = in.readParcelable(Address.class.getClassLoader());
        this.addrNameCn = in.readParcelable(Address.class.getClassLoader());
        this.addrNameZh = in.readParcelable(Address.class.getClassLoader());
        this.addrNameJa = in.readParcelable(Address.class.getClassLoader());
        this.addrNameKo = in.readParcelable(Address.class.getClassLoader());
        this.nameEn = in.readString();
        this.nameCn = in.readString();
        this.nameZh = in.readString();
        this.nameJa = in.readString();
        this.nameKo = in.readString();
        this.buildingId = in.readString();
        this.buildingType = in.readString();
        this.venueId = in.readString();
        this.type = in.readString();
        this.floorNames = in.createStringArray();
        this.ordinals = in.createStringArray();
        // Needs FloorInfo.CREATOR to rebuild each floor in the typed list.
        this.floors = in.createTypedArrayList(FloorInfo.CREATOR);
        int size = in.readInt();
        // Rebuilds the entries into a HashMap sized by the count read first, so the entry order of
        // the sender's map is not preserved.
        this.floorNameIdMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            this.floorNameIdMap.put(key, value);
        }

        this.groundFloor = in.readString();
        this.bbox = in.readParcelable(Bbox.class.getClassLoader());
        this.labelCenter = in.readParcelable(LatLng.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel; newArray only allocates a
     * typed array of nulls.
     */
    public static final Creator<IndoorBuilding> CREATOR = new Creator<IndoorBuilding>() {
        public IndoorBuilding createFromParcel(Parcel source) {
            return new IndoorBuilding(source);
        }

        public IndoorBuilding[] newArray(int size) {
            return new IndoorBuilding[size];
        }
    };

    public Address getAddrName() {
        return addrName;
    }

    public Address getAddrNameCn() {
        return addrNameCn;
    }

    public Address getAddrNameEn() {
        return addrNameEn;
    }

    public Address getAddrNameJa() {
        return addrNameJa;
    }

    public Address getAddrNameKo() {
        return addrNameKo;
    }

    public Address getAddrNameZh() {
        return addrNameZh;
    }

    public Bbox getBbox() {
        return bbox;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public String getDefaultDisplayFloorId() {
        return defaultDisplayFloorId;
    }

    /**
     * Returns the stored map itself, so changes a caller makes show up in this building and in
     * what it later writes to a parcel. The same holds for getFloorNames, getOrdinals and
     * getFloors.
     */
    public Map<String, String> getFloorNameIdMap() {
        return floorNameIdMap;
    }

    public String[] getFloorNames() {
        return floorNames;
    }

    public List<FloorInfo> getFloors() {
        return floors;
    }

    @Deprecated
    public String getGroundFloor() {
        return groundFloor;
    }

    public LatLng getLabelCenter() {
        return labelCenter;
    }

    public String getNameCn() {
        return nameCn;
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

    public String[] getOrdinals() {
        return ordinals;
    }

    public String getType() {
        return type;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setAddrName(Address addrName) {
        this.addrName = addrName;
    }

    public IndoorBuilding setAddrNameCn(Address addrNameCn) {
        this.addrNameCn = addrNameCn;
        return this;
    }

    public IndoorBuilding setAddrNameEn(Address addrNameEn) {
        this.addrNameEn = addrNameEn;
        return this;
    }

    public IndoorBuilding setAddrNameJa(Address addrNameJa) {
        this.addrNameJa = addrNameJa;
        return this;
    }

    public IndoorBuilding setAddrNameKo(Address addrNameKo) {
        this.addrNameKo = addrNameKo;
        return this;
    }

    public IndoorBuilding setAddrNameZh(Address addrNameZh) {
        this.addrNameZh = addrNameZh;
        return this;
    }

    public void setBbox(Bbox bbox) {
        this.bbox = bbox;
    }

    /**
     * Changing buildingId alters equals and hashCode. Do not call this while the object is a key
     * in a HashMap or an element of a HashSet, or the entry can no longer be found.
     */
    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public void setDefaultDisplayFloorId(String defaultDisplayFloorId) {
        this.defaultDisplayFloorId = defaultDisplayFloorId;
    }

    /**
     * Stores the reference without copying it; null is allowed and is parceled as an empty map.
     */
    public void setFloorNameIdMap(Map<String, String> floorNameIdMap) {
        this.floorNameIdMap = floorNameIdMap;
    }

    public void setFloorNames(String[] floorNames) {
        this.floorNames = floorNames;
    }

    /**
     * Each FloorInfo is written with writeTypedList and read back through FloorInfo.CREATOR, so
     * the list round-trips only through those two paths.
     */
    public void setFloors(List<FloorInfo> floors) {
        this.floors = floors;
    }

    /**
     * Deprecated, but still stored, printed by toString and parceled.
     */
    @Deprecated
    public void setGroundFloor(String groundFloor) {
        this.groundFloor = groundFloor;
    }

    public void setLabelCenter(LatLng labelCenter) {
        this.labelCenter = labelCenter;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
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

    public void setOrdinals(String[] ordinals) {
        this.ordinals = ordinals;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The same rule as setBuildingId applies, because venueId takes part in equals and hashCode.
     */
    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }
}
