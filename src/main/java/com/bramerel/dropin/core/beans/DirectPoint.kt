/*
 * A named destination with a coordinate and optional building and floor ids, passed between
 * components as a Parcel. The layout is the name, then the coordinate's two doubles written by
 * Coordinate itself, then buildingId, floorId and the flag as an int; Creator reads the fields in
 * exactly this order.
 */
package com.bramerel.dropin.core.beans

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DirectPoint(
    val name: String,
    val location: Coordinate,
    val buildingId: String?  = null,
    val floorId: String? = null,
    val isBuilding: Boolean = false,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        location.writeToParcel(out, flags)
        out.writeString(buildingId)
        out.writeString(floorId)
        // The flag is stored as 1 or 0 and read back as true for any non-zero int.
        out.writeInt(if (isBuilding) 1 else 0)
    }

    class Creator : Parcelable.Creator<DirectPoint> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            DirectPoint(
                readString()!!,
                Coordinate.CREATOR.createFromParcel(parcel),
                readString(),
                readString(),
                readInt() != 0
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<DirectPoint?>(size)
    }

    companion object {
        @Suppress("detekt:SpacingBetweenDeclarationsWithSameType")
        @JvmField
        val CREATOR: Parcelable.Creator<DirectPoint> = Creator()
    }
}
