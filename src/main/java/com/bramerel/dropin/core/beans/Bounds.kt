/*
 * Holds a rectangle as four edge values and converts it to each map library's bounds type,
 * building each one from those edges; fromBBox goes the other way, from a service Bbox through a
 * Mapbox bounds. It is Parcelable: writeToParcel writes north, east, south, west, and Creator
 * reads them back in that same order into the constructor, so the two must change together.
 */
package com.bramerel.dropin.core.beans

import android.os.Parcel
import android.os.Parcelable
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.bramerel.dropin.core.utils.LatLngBoundUtils
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.Bbox

@Suppress("detekt:SpacingAroundColon")
class Bounds(
    private val northLatitude: Double,
    private val eastLongitude: Double,
    private val southLatitude: Double,
    private val westLongitude: Double
): Parcelable {
    internal fun toLatLngBounds(): LatLngBounds {
        return LatLngBounds.from(northLatitude, eastLongitude,
            southLatitude, westLongitude)
    }

    /**
     * Built from two corners: the south-west one (southLatitude, westLongitude) first, then the
     * north-east one.
     */
    internal fun toBramerelLatLngBounds(): com.bramerel.map.mapxusmap.api.map.model.LatLngBounds {
        return com.bramerel.map.mapxusmap.api.map.model.LatLngBounds(LatLng(southLatitude, westLongitude),
            LatLng(northLatitude, eastLongitude))
    }

    companion object {
        fun fromBBox(bbox: Bbox): Bounds {
            val bounds = LatLngBoundUtils.convertToMapboxLatLngBounds(bbox)
            return Bounds(bounds.latitudeNorth, bounds.longitudeEast, bounds.latitudeSouth, bounds.longitudeWest)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Bounds> = Creator()
    }

    class Creator : Parcelable.Creator<Bounds> {
        override fun createFromParcel(parcel: Parcel): Bounds {
            // Reads four doubles in the order writeToParcel wrote them, which matches the
            // constructor's north, east, south, west parameters.
            return Bounds(parcel.readDouble(), parcel.readDouble(),
                parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<Bounds?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(northLatitude)
        out.writeDouble(eastLongitude)
        out.writeDouble(southLatitude)
        out.writeDouble(westLongitude)
    }
}
