package com.bramerel.map.mapxusmap.api.services.model.building;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Address class containing street and house number
 */
public class Address implements Parcelable {
    private String housenumber;
    private String street;

    public Address() {
    }

    public Address(String housenumber, String street) {
        this.housenumber = housenumber;
        this.street = street;
    }

    /**
     * Get the house number
     * @return house number
     */
    public String getHousenumber() {
        return housenumber;
    }

    /**
     * Get the street name
     * @return street name
     */
    public String getStreet() {
        return street;
    }

    /**
     * Set the house number
     * @param housenumber house number
     */
    public void setHousenumber(String housenumber) {
        this.housenumber = housenumber;
    }

    /**
     * Set the street name
     * @param street street name
     */
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Returns the concatenated street name and house number
     * @return concatenated street name and house number
     */
    public String toShortAddress() {
        // Joins street and house number with no separator, street first. A null part prints as
        // "null". Example: street "Main St" and house number "12" give "Main St12".
        return street + housenumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: house number first, then street.
        dest.writeString(this.housenumber);
        dest.writeString(this.street);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Swapping either side swaps the two
     * values.
     */
    public Address(Parcel in) {
        this.housenumber = in.readString();
        this.street = in.readString();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public String toString() {
        return "Address{" +
                "housenumber='" + housenumber + '\'' +
                ", street='" + street + '\'' +
                '}';
    }
}
