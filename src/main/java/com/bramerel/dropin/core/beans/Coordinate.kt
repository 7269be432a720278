/*
 * A parcelable latitude and longitude pair: writeToParcel writes lat and then lon, and Creator
 * reads two doubles back in that order.
 */
package com.bramerel.dropin.core.beans

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Coordinate(val lat: Double, val lon: Double) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(lat)
        out.writeDouble(lon)
    }

    class Creator : Parcelable.Creator<Coordinate> {
        /**
         * DirectPoint also calls this through CREATOR to read a nested coordinate, so both classes
         * share this two-double layout.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            Coordinate(readDouble(), readDouble())
        }

        override fun newArray(size: Int) = arrayOfNulls<Coordinate?>(size)
    }

    companion object {
        @Suppress("detekt:SpacingBetweenDeclarationsWithSameType")
        @JvmField
        val CREATOR: Parcelable.Creator<Coordinate> = Creator()
    }
}
