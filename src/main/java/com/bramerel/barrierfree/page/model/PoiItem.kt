/*
 * Carries one point of interest with its building, floor, phone, coordinates and waypoints, and
 * lets Android pass it between components as a Parcelable. Parcels are read back by position, so
 * writeToParcel and createFromParcel must handle the fields in the same order. Waypoints nest
 * recursively, because each waypoint can hold its own.
 */
package com.bramerel.barrierfree.page.model

import android.os.Parcel
import android.os.Parcelable
import com.bramerel.map.mapxusmap.api.map.model.LatLng

data class PoiItem(
    //名称
    var poiName: String = "",

    //楼宇名称
    var buildingName: String = "",

    //地址
    var address: String = "",

    //楼宇ID
    var buildingId: String = "",

    //楼层
    var floor: String = "",

    //距离
    var distance: Double = 0.0,

    //电话
    var phone: String? = "",

    //经纬度
    var latLng: LatLng = LatLng(0.0, 0.0),

    var wayPoint: List<PoiItem> = listOf(),

    // Level, from the POI's extras; it is not written to the parcel
    var poiLevel: String = ""
) : Parcelable{
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(poiName)
        parcel.writeString(buildingName)
        parcel.writeString(address)
        parcel.writeString(buildingId)
        parcel.writeString(floor)
        parcel.writeDouble(distance)
        parcel.writeString(phone)
        parcel.writeParcelable(latLng, flag)


        // The count tells the reader how many nested items follow. Each item is written with this
        // same layout.
        parcel.writeInt(wayPoint.size)
        wayPoint.forEach {
            it.writeToParcel(parcel, flag)
        }

    }


    class Creator : Parcelable.Creator<PoiItem> {
        override fun createFromParcel(parcel: Parcel): PoiItem =

            PoiItem(
                poiName = parcel.readString()!!,

                buildingName = parcel.readString()!!,

                address = parcel.readString()!!,

                buildingId = parcel.readString()!!,

                floor = parcel.readString()!!,

                distance = parcel.readDouble(),

                phone = parcel.readString(),

                //经纬度
                latLng = parcel.readParcelable(PoiItem::class.java.classLoader)!!,

                wayPoint = ArrayList<PoiItem>().apply {
                    // The count is read once, when the range is built. Each nested item is then
                    // rebuilt recursively, so restored items have an empty poiLevel.
                    for (i in 0 until parcel.readInt()) {
                        add(createFromParcel(parcel))
                    }
                }
            )


        override fun newArray(size: Int) = arrayOfNulls<PoiItem>(size)
    }


    companion object {
        /**
         * JvmField turns CREATOR into a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PoiItem> = Creator()
    }


}
