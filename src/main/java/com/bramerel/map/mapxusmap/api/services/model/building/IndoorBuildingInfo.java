package com.bramerel.map.mapxusmap.api.services.model.building;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bramerel.map.mapxusmap.api.services.model.Bbox;
import com.bramerel.map.mapxusmap.api.services.model.LatLng;
import com.bramerel.map.mapxusmap.LocalizedName;

import java.util.List;
import java.util.Objects;

/**
 * Building information
 */
public class IndoorBuildingInfo implements Parcelable {
    /**
     * building id
     */
    @SerializedName(value = "buildingId", alternate = "id")
    private String buildingId;
    /**
     * the default display floor id
     */
    @SerializedName("defaultFloor")
    private String defaultDisplayFloorId;
    /**
     * building's name in default language
     */
    @LocalizedName("name::default")
    private String nameDefault;
    /**
     * building's name in English
     */
    @LocalizedName("name::en")
    private String nameEn;
    /**
     * Chinese (Simplified) name
     */
    @LocalizedName("name::zh-Hans")
    private String nameCn;
    /**
     * Chinese (Traditional) name
     */
    @LocalizedName("name::zh-Hant")
    private String nameZh;
    /**
     * Japanese name
     */
    @LocalizedName("name::ja")
    private String nameJa;
    /**
     * Korean name
     */
    @LocalizedName("name::ko")
    private String nameKo;

    /**
     * Address fields use the same language tags as the name fields. The Cn suffix holds zh-Hans
     * and the Zh suffix holds zh-Hant, so the suffixes do not spell out the tags.
     */
    @LocalizedName("address::default")
    private Address addressDefault;
    @LocalizedName("address::en")
    private Address addressEn;
    @LocalizedName("address::zh-Hans")
    private Address addressCn;
    @LocalizedName("address::zh-Hant")
    private Address addressZh;
    @LocalizedName("address::ja")
    private Address addressJa;
    @LocalizedName("address::ko")
    private Address addressKo;

    /**
     * Ground floor
     */
    @Deprecated
    private String groundFloor;

    /**
     * The building type
     */
    private String type;

    /**
     * Minimum cover area coordinates of building
     */
    private Bbox bbox;

    /**
     * Central coordinates of the building
     */
    private LatLng labelCenter;

    /**
     * Floor list of this building
     */
    private List<FloorInfo> floors;

    /**
     * Whether the building has signal map or not
     */
    @SerializedName("signalMap")
    private boolean hasSignalMap;
    /**
     * Whether the building has visual map or not
     */
    @SerializedName("visualMap")
    private boolean hasVisualMap;

    /**
     * Venue names follow the same tag-to-suffix mapping as names and addresses.
     */
    @LocalizedName("venueName::default")
    private String venueNameDefault;
    @LocalizedName("venueName::en")
    private String venueNameEn;
    @LocalizedName("venueName::zh-Hans")
    private String venueNameCn;
    @LocalizedName("venueName::zh-Hant")
    private String venueNameZh;
    @LocalizedName("venueName::ja")
    private String venueNameJa;
    @LocalizedName("venueName::ko")
    private String venueNameKo;

    /**
     * The country name
     */
    private String country;

    /**
     * The region name
     */
    private String region;

    /**
     * The city name
     */
    private String city;

    /**
     * The venue id of the building
     */
    private String venueId;

    /**
     * Leaves every reference field null and both flags false. Fields absent from parsed JSON keep
     * these values.
     */
    public IndoorBuildingInfo() {
    }


    /**
     * Get the building id
     *
     * @return building id
     */
    public String getBuildingId() {
        // Filled from the JSON key "buildingId", or from "id" when that alternate key appears
        // instead.
        return buildingId;
    }

    /**
     * The default display floor id
     *
     * @return floor id
     */
    public String getDefaultDisplayFloorId() {
        // Filled from the JSON key "defaultFloor", not from the field name.
        return defaultDisplayFloorId;
    }

    /**
     * Get display name by default
     *
     * @return building name
     */
    public String getNameDefault() {
        return nameDefault;
    }

    /**
     * Get building name in English
     *
     * @return building name
     */
    public String getNameEn() {
        return nameEn;
    }

    /**
     * Get Chinese (Simplified) name
     *
     * @return building name
     */
    public String getNameCn() {
        // Cn here is Chinese (Simplified), tagged zh-Hans. Zh is Chinese (Traditional), tagged
        // zh-Hant.
        return nameCn;
    }

    /**
     * Get Chinese (Traditional) name
     *
     * @return building name
     */
    public String getNameZh() {
        return nameZh;
    }

    /**
     * Get Japanese name
     *
     * @return building name
     */
    public String getNameJa() {
        return nameJa;
    }

    /**
     * Get Korean name
     *
     * @return building name
     */
    public String getNameKo() {
        return nameKo;
    }

    /**
     * Get address in default language
     *
     * @return address
     */
    public Address getAddressDefault() {
        return addressDefault;
    }

    /**
     * Get English address
     *
     * @return address
     */
    public Address getAddressEn() {
        return addressEn;
    }

    /**
     * Get Chinese (Simplified) address
     *
     * @return address
     */
    public Address getAddressCn() {
        return addressCn;
    }

    /**
     * Get Chinese (Traditional) address
     *
     * @return address
     */
    public Address getAddressZh() {
        return addressZh;
    }

    /**
     * Get Japanese address
     *
     * @return address
     */
    public Address getAddressJa() {
        return addressJa;
    }

    /**
     * Get Korean address
     *
     * @return address
     */
    public Address getAddressKo() {
        return addressKo;
    }

    @Deprecated
    public String getGroundFloor() {
        // Deprecated, but the value is still written to and read from the parcel. Removing the
        // field means changing both sides together.
        return groundFloor;
    }

    /**
     * Get the building type
     *
     * @return building type
     */
    public String getType() {
        return type;
    }

    /**
     * Get building coverage area
     *
     * @return building coverage area
     */
    public Bbox getBbox() {
        return bbox;
    }

    /**
     * Get building center coordinates
     *
     * @return building center coordinates
     */
    public LatLng getLabelCenter() {
        return labelCenter;
    }

    /**
     * Get floor list
     *
     * @return floor list
     */
    public List<FloorInfo> getFloors() {
        // Null when no floor list was set or parsed. Check for null before iterating.
        return floors;
    }

    /**
     * check whether this building has signal map
     *
     * @return true or false
     */
    public boolean isHasSignalMap() {
        // Filled from the JSON key "signalMap".
        return hasSignalMap;
    }

    /**
     * check whether this building has visual map
     *
     * @return true or false
     */
    public boolean isHasVisualMap() {
        // Filled from the JSON key "visualMap".
        return hasVisualMap;
    }

    /**
     * Venue name in Chinese (Simplified), tag zh-Hans.
     */
    public String getVenueNameCn() {
        return venueNameCn;
    }

    public String getVenueNameDefault() {
        return venueNameDefault;
    }

    public String getVenueNameEn() {
        return venueNameEn;
    }

    public String getVenueNameJa() {
        return venueNameJa;
    }

    public String getVenueNameKo() {
        return venueNameKo;
    }

    /**
     * Venue name in Chinese (Traditional), tag zh-Hant.
     */
    public String getVenueNameZh() {
        return venueNameZh;
    }

    /**
     * Get the country name
     *
     * @return the country name
     */
    public String getCountry() {
        return country;
    }

    /**
     * Get the region name
     *
     * @return the region name
     */
    public String getRegion() {
        return region;
    }

    /**
     * Get the city name
     *
     * @return the city name
     */
    public String getCity() {
        return city;
    }

    /**
     * Get the venue id
     *
     * @return the venue id
     */
    public String getVenueId() {
        return venueId;
    }

    /**
     * Set the building id
     *
     * @param buildingId building id
     */
    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    /**
     * Set the default display floor id
     *
     * @param defaultDisplayFloorId the default display floor
     */
    public void setDefaultDisplayFloorId(String defaultDisplayFloorId) {
        this.defaultDisplayFloorId = defaultDisplayFloorId;
    }

    /**
     * Set building name
     *
     * @param nameDefault building name
     */
    public void setNameDefault(String nameDefault) {
        this.nameDefault = nameDefault;
    }

    /**
     * Set building English name
     *
     * @param nameEn building English name
     */
    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    /**
     * Set building Chinese (Simplified) name
     *
     * @param nameCn building Chinese (Simplified) name
     */
    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    /**
     * Set building Chinese (Traditional) name
     *
     * @param nameZh building Chinese (Traditional) name
     */
    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    /**
     * Set building Japanese name
     *
     * @param nameJa building Japanese name
     */
    public void setNameJa(String nameJa) {
        this.nameJa = nameJa;
    }

    /**
     * Set building Korean name
     *
     * @param nameKo building Korean name
     */
    public void setNameKo(String nameKo) {
        this.nameKo = nameKo;
    }

    /**
     * Set building address
     *
     * @param addressDefault default language address
     */
    public void setAddressDefault(Address addressDefault) {
        this.addressDefault = addressDefault;
    }

    /**
     * Set building address in English
     *
     * @param addressEn building address in English
     */
    public void setAddressEn(Address addressEn) {
        this.addressEn = addressEn;
    }

    /**
     * Set address as Chinese (Simplified)
     *
     * @param addressCn address as Chinese (Simplified)
     */
    public void setAddressCn(Address addressCn) {
        this.addressCn = addressCn;
    }

    /**
     * Set address as Chinese (Traditional)
     *
     * @param addressZh address as Chinese (Traditional)
     */
    public void setAddressZh(Address addressZh) {
        this.addressZh = addressZh;
    }

    /**
     * Set building Japanese address
     *
     * @param addressJa building Japanese address
     */
    public void setAddressJa(Address addressJa) {
        this.addressJa = addressJa;
    }

    /**
     * Set building Korean address
     *
     * @param addressKo building Korean address
     */
    public void setAddressKo(Address addressKo) {
        this.addressKo = addressKo;
    }

    @Deprecated
    public void setGroundFloor(String groundFloor) {
        this.groundFloor = groundFloor;
    }

    /**
     * Set the building type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Set building coverage area
     *
     * @param bbox building coverage area
     */
    public void setBbox(Bbox bbox) {
        this.bbox = bbox;
    }

    /**
     * Set building center coordinates
     *
     * @param labelCenter building center coordinates
     */
    public void setLabelCenter(LatLng labelCenter) {
        this.labelCenter = labelCenter;
    }

    /**
     * Set floor list
     *
     * @param floors floor list
     */
    public void setFloors(List<FloorInfo> floors) {
        this.floors = floors;
    }

    /**
     * set whether this building has signal map or not
     *
     * @param hasSignalMap true or false
     */
    public void setHasSignalMap(boolean hasSignalMap) {
        this.hasSignalMap = hasSignalMap;
    }

    /**
     * set whether this building has visual map or not
     *
     * @param hasVisualMap true or false
     */
    public void setHasVisualMap(boolean hasVisualMap) {
        this.hasVisualMap = hasVisualMap;
    }

    /**
     * set the name of venue in default language
     *
     * @param venueNameDefault the name of venue in default language
     */
    public void setVenueNameDefault(String venueNameDefault) {
        this.venueNameDefault = venueNameDefault;
    }

    /**
     * set the english name of venue
     *
     * @param venueNameEn the name of venue
     */
    public void setVenueNameEn(String venueNameEn) {
        this.venueNameEn = venueNameEn;
    }

    /**
     * set the chinese(simplified) name of venue
     *
     * @param venueNameCn the name of venue
     */
    public void setVenueNameCn(String venueNameCn) {
        this.venueNameCn = venueNameCn;
    }

    /**
     * set the chinese(traditional) name of venue
     *
     * @param venueNameZh the name of venue
     */
    public void setVenueNameZh(String venueNameZh) {
        this.venueNameZh = venueNameZh;
    }

    /**
     * set the japanese name of venue
     *
     * @param venueNameJa the name of venue
     */
    public void setVenueNameJa(String venueNameJa) {
        this.venueNameJa = venueNameJa;
    }

    /**
     * set the korean name of venue
     *
     * @param venueNameKo the name of venue
     */
    public void setVenueNameKo(String venueNameKo) {
        this.venueNameKo = venueNameKo;
    }

    /**
     * Set the country name
     *
     * @param country the country name
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Set the region name
     *
     * @param region the region name
     */
    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Set the city name
     *
     * @param city the city name
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Set the venue id
     *
     * @param venueId the venue id
     */
    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }


    /**
     * Two buildings are equal when buildingId and venueId both match. Names, addresses, floors and
     * flags are ignored. Two instances with both ids null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals a plain
        // IndoorBuildingInfo.
        if (o == null || getClass() != o.getClass()) return false;
        IndoorBuildingInfo that = (IndoorBuildingInfo) o;
        if (Objects.equals(buildingId, that.buildingId) && Objects.equals(venueId, that.venueId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(buildingId, venueId);
    }

    @Override
    public int describeContents() {
        // None of the fields carry file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcel constructor reads in exactly this order. Here venueId comes before the venue
     * names, unlike the field declarations. Add or move fields by this sequence, not by
     * declaration order, and change both sides together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.buildingId);
        dest.writeString(this.defaultDisplayFloorId);
        dest.writeString(this.nameDefault);
        dest.writeString(this.nameEn);
        dest.writeString(this.nameCn);
        dest.writeString(this.nameZh);
        dest.writeString(this.nameJa);
        dest.writeString(this.nameKo);
        // writeParcelable stores the class name with each address. A null address round-trips as
        // null.
        dest.writeParcelable(this.addressDefault, flags);
        dest.writeParcelable(this.addressEn, flags);
        dest.writeParcelable(this.addressCn, flags);
        dest.writeParcelable(this.addressZh, flags);
        dest.writeParcelable(this.addressJa, flags);
        dest.writeParcelable(this.addressKo, flags);
        dest.writeString(this.groundFloor);
        dest.writeString(this.type);
        dest.writeParcelable(this.bbox, flags);
        dest.writeParcelable(this.labelCenter, flags);
        // Paired with createTypedArrayList(FloorInfo.CREATOR), so no class names are stored per
        // element. A null list stays null and an empty list stays empty.
        dest.writeTypedList(this.floors);
        // Each flag is one byte, 1 or 0, read back as true for any nonzero value.
        dest.writeByte(this.hasSignalMap ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasVisualMap ? (byte) 1 : (byte) 0);
        dest.writeString(this.venueId);
        dest.writeString(this.venueNameDefault);
        dest.writeString(this.venueNameEn);
        dest.writeString(this.venueNameCn);
        dest.writeString(this.venueNameZh);
        dest.writeString(this.venueNameJa);
        dest.writeString(this.venueNameKo);
        dest.writeString(this.country);
        dest.writeString(this.region);
        dest.writeString(this.city);
    }

    /**
     * Mirrors writeToParcel field by field. One read out of place shifts every value after it and
     * can misread strings as bytes.
     */
    public IndoorBuildingInfo(Parcel in) {
        this.buildingId = in.readString();
        this.defaultDisplayFloorId = in.readString();
        this.nameDefault = in.readString();
        this.nameEn = in.readString();
        this.nameCn = in.readString();
        this.nameZh = in.readString();
        this.nameJa = in.readString();
        this.nameKo = in.readString();
        // The class loader lets readParcelable resolve the class name that writeParcelable stored.
        this.addressDefault = in.readParcelable(Address.class.getClassLoader());
        this.addressEn = in.readParcelable(Address.class.getClassLoader());
        this.addressCn = in.readParcelable(Address.class.getClassLoader());
        this.addressZh = in.readParcelable(Address.class.getClassLoader());
        this.addressJa = in.readParcelable(Address.class.getClassLoader());
        this.addressKo = in.readParcelable(Address.class.getClassLoader());
        this.groundFloor = in.readString();
        this.type = in.readString();
        this.bbox = in.readParcelable(Bbox.class.getClassLoader());
        this.labelCenter = in.readParcelable(LatLng.class.getClassLoader());
        this.floors = in.createTypedArrayList(FloorInfo.CREATOR);
        this.hasSignalMap = in.readByte() != 0;
        this.hasVisualMap = in.readByte() != 0;
        this.venueId = in.readString();
        this.venueNameDefault = in.readString();
        this.venueNameEn = in.readString();
        this.venueNameCn = in.readString();
        this.venueNameZh = in.readString();
        this.venueNameJa = in.readString();
        this.venueNameKo = in.readString();
        this.country = in.readString();
        this.region = in.readString();
        this.city = in.readString();
    }

    /**
     * Android uses this to rebuild instances. It also drives createTypedArrayList when
     * BuildingDetailResult reads its list of buildings.
     */
    public static final Parcelable.Creator<IndoorBuildingInfo> CREATOR = new Parcelable.Creator<IndoorBuildingInfo>() {
        @Override
        public IndoorBuildingInfo createFromParcel(Parcel source) {
            return new IndoorBuildingInfo(source);
        }

        @Override
        public IndoorBuildingInfo[] newArray(int size) {
            return new IndoorBuildingInfo[size];
        }
    };

    @Override
    public String toString() {
        return "IndoorBuildingInfo{" +
                "buildingId='" + buildingId + '\'' +
                "defaultFloor='" + defaultDisplayFloorId + '\'' +
                ", nameDefault='" + nameDefault + '\'' +
                ", nameEn='" + nameEn + '\'' +
                ", nameCn='" + nameCn + '\'' +
                ", nameZh='" + nameZh + '\'' +
                ", nameJa='" + nameJa + '\'' +
                ", nameKo='" + nameKo + '\'' +
                ", addressDefault=" + addressDefault +
                ", addressEn='" + addressEn + '\'' +
                ", addressCn='" + addressCn + '\'' +
                ", addressZh='" + addressZh + '\'' +
                ", addressJa='" + addressJa + '\'' +
                ", addressKo='" + addressKo + '\'' +
                ", groundFloor='" + groundFloor + '\'' +
                ", type='" + type + '\'' +
                ", bbox=" + bbox +
                ", labelCenter=" + labelCenter +
                ", floors=" + floors +
                ", hasSignalMap=" + hasSignalMap +
                ", hasVisualMap=" + hasVisualMap +
                ", venueId='" + venueId + '\'' +
                ", venueNameDefault='" + venueNameDefault + '\'' +
                ", venueNameEn='" + venueNameEn + '\'' +
                ", venueNameCn='" + venueNameCn + '\'' +
                ", venueNameZh='" + venueNameZh + '\'' +
                ", venueNameJa='" + venueNameJa + '\'' +
                ", venueNameKo='" + venueNameKo + '\'' +
                ", country='" + country + '\'' +
                ", region='" + region + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
