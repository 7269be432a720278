/*
 * Represents a geographic point with latitude, longitude and an optional altitude. Coordinates are
 * normalized on construction unless the caller opts out. A point can measure its distance to
 * another point and travel through a Parcel. Latitude and longitude are final once built, while
 * altitude stays writable.
 */
package com.bramerel.map.mapxusmap.api.map.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.api.map.BramerelMapException;
import com.bramerel.map.mapxusmap.api.map.utils.MeasureUtil;

public class LatLng implements Parcelable {
    private static final String TAG = "LatLng";

    /**
     * Mutable even though equals and hashCode use it, so changing it on a point held in a HashSet
     * or used as a map key breaks lookup.
     */
    public double altitude;
    public final double latitude;
    public final double longitude;


    public LatLng(double la, double ln) {
        this(la, ln, true);
    }

    public LatLng(double la, double ln, double al) {
        this(la, ln, true);
        this.altitude = al;
    }

    public LatLng(double la, double ln, boolean correctParams) {
        if (correctParams) {
            // Wraps longitude into [-180, 180). For 190 the steps are ((10 % 360) + 360) % 360 -
            // 180, giving -170; -190 gives 170, and 180 itself gives -180.
            if (ln < -180 || ln >= 180) {
                this.longitude = ((((ln - 180) % 360) + 360) % 360) - 180;
            } else {
                this.longitude = ln;
            }
            if (la < -90 || la > 90) {
                try {
                    throw new BramerelMapException("Illegal coordinate value");
                } catch (BramerelMapException e) {
                    // 非法纬度不报错，下面会截断到[-90, 90]
                }
            }
            // Clamps an out-of-range latitude instead of wrapping it, so 95 becomes 90 and -100
            // becomes -90.
            this.latitude = Math.max(-90, Math.min(90, la));
        }else {
            this.latitude = la;
            this.longitude = ln;
        }
        this.altitude = 0;
    }

    public LatLng(LatLng latLng) {
        // Sends the copy through correction again, so a point built uncorrected with out-of-range
        // values comes back normalized; altitude is carried over.
        this(latLng.latitude, latLng.longitude, latLng.altitude);
    }

    /**
     * Reads latitude, longitude and altitude in the order writeToParcel writes them, and skips
     * correction.
     */
    public LatLng(Parcel source) {
        this.latitude = source.readDouble();
        this.longitude = source.readDouble();
        this.altitude = source.readDouble();
    }

    public LatLng(Location location) {
        // Takes only latitude and longitude from the Location, leaving altitude at 0.
        this(location.getLatitude(), location.getLongitude());
    }

    /**
     * 计算出两经纬度点间的距离
     * @param latLng another LatLng，点
     * @return 两点的距离
     */
    public double distanceTo(LatLng latLng){
        // Identical latitude and longitude return 0 without calling MeasureUtil; altitude plays no
        // part in this check.
        if (this.latitude==latLng.latitude&&this.longitude==latLng.longitude){
            return 0d;
        }else {
            return MeasureUtil.distance(this, latLng);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        LatLng latLng = (LatLng) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hash below.
        return Double.compare(latLng.altitude, altitude) == 0
                && Double.compare(latLng.latitude, latitude) == 0
                && Double.compare(latLng.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(latitude);
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(altitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "LatLng{" +
                "latitude=" + this.latitude +
                ", longitude=" + this.longitude +
                ", altitude=" + this.altitude +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.altitude);
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        public LatLng createFromParcel(Parcel source) {
            return new LatLng(source);
        }

        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    public double getAltitude() {
        return altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

}
