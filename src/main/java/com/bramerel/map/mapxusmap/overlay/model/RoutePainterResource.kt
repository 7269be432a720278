/*
 * Holds the colors, sizes, icons and flags a route painter reads when drawing a route, with
 * defaults that apply when nothing else is set. All fields are mutable, and each setter writes one
 * field and returns the same instance, so settings can be chained. Setters that take a Drawable
 * turn it into a Bitmap through the Mapbox BitmapUtils helper before storing it. The object is
 * Parcelable: writeToParcel and the nested Creator must use the same field order, and that order
 * must match the primary constructor's parameters.
 */
package com.bramerel.map.mapxusmap.overlay.model

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import com.mapbox.mapboxsdk.utils.BitmapUtils

/**
 * 用于存储路线绘制所需的资源
 */
data class RoutePainterResource(var indoorLineColor: Int = Color.rgb(0x49, 0xB1, 0xD3),
                                var outdoorLineColor: Int = Color.rgb(0x5A, 0xCA, 0x8B),
                                var shuttleBusLineColor: Int = Color.rgb(0xF3, 0xA8, 0x38),
                                var dashLineColor: Int = Color.rgb(0x96, 0x96, 0x96),
                                var arrowSymbolSpacing: Float = 1f,
                                var connectorIconSize: Float = 1f,
                                var startEndIconSize: Float = 1f,
                                var arrowIconSize: Float = 0.5f,
                                var arrowIcon: Bitmap? = null,
                                var startIcon: Bitmap? = null,
                                var endIcon: Bitmap? = null,
                                var elevatorUpIcon: Bitmap? = null,
                                var elevatorDownIcon: Bitmap? = null,
                                var escalatorUpIcon: Bitmap? = null,
                                var escalatorDownIcon: Bitmap? = null,
                                var rampUpIcon: Bitmap? = null,
                                var rampDownIcon: Bitmap? = null,
                                var stairsUpIcon: Bitmap? = null,
                                var stairsDownIcon: Bitmap? = null,
                                var buildingGateIcon: Bitmap? = null,
                                var isAddStartDash: Boolean = true,//是否在起点到首个点加虚线
                                var isAddEndDash: Boolean = true,//是否在最后一个点到终点加虚线
                                var hiddenTranslucentPaths: Boolean = false
) : Parcelable {

    // Returns 0, so no special content flags are declared for the marshalled data.
    override fun describeContents(): Int {
        return 0
    }

    // Returning this allows chained calls, for example
    // RoutePainterResource().setAddStartDash(false).setAddEndDash(false), which turns off both
    // dashed end segments on one instance.
    fun setAddEndDash(addEndDash: Boolean): RoutePainterResource {
        this.isAddEndDash = addEndDash
        return this
    }

    fun setAddStartDash(addStartDash: Boolean): RoutePainterResource {
        this.isAddStartDash = addStartDash
        return this
    }

    // A null drawable skips the conversion and sets the field to null, which clears any icon
    // stored before. A non-null drawable is stored as whatever toBitmap returns, and that can also
    // be null.
    fun setArrowIcon(drawable: Drawable?): RoutePainterResource {
        this.arrowIcon = drawable?.run { toBitmap(this) }
        return this
    }

    // The default arrow icon size is 0.5, half the default of the connector and start/end icon
    // sizes.
    fun setArrowIconSize(iconSize: Float): RoutePainterResource {
        this.arrowIconSize = iconSize
        return this
    }

    fun setArrowSymbolSpacing(arrowSymbolSpacing: Float): RoutePainterResource {
        this.arrowSymbolSpacing = arrowSymbolSpacing
        return this
    }

    fun setBuildingGateIcon(drawable: Drawable?): RoutePainterResource {
        this.buildingGateIcon = drawable?.run { toBitmap(this) }
        return this
    }

    fun setConnectorIconSize(iconSize: Float): RoutePainterResource {
        this.connectorIconSize = iconSize
        return this
    }

    fun setDashLineColor(dashLineColor: Int): RoutePainterResource {
        this.dashLineColor = dashLineColor
        return this
    }

    fun setElevatorDownIcon(drawable: Drawable?): RoutePainterResource {
        this.elevatorDownIcon = drawable?.run { toBitmap(this) }
        return this
    }

    fun setElevatorUpIcon(drawable: Drawable?): RoutePainterResource {
        this.elevatorUpIcon = drawable?.run { toBitmap(this) }
        return this
    }

    fun setEndIcon(drawable: Drawable?): RoutePainterResource {
        this.endIcon = drawable?.run { toBitmap(this) }
        return this
    }

    fun setEscalatorDownIcon(drawable: Drawable?): RoutePainterResource {
        this.escalatorDownIcon = drawable?.run { toBitmap(this) }
        return this
    }

    fun setEscalatorUpIcon(drawable: Drawable?): RoutePainterResource {
        this.escalatorUpIcon = drawable?.run { toBitmap(this) }
        return this
    }

    // This only stores the flag; the code that reads it decides what happens to translucent paths.
    fun setHiddenTranslucentPaths(hiddenTranslucentPaths: Boolean): RoutePainterResource {
        this.hiddenTranslucentPaths = hiddenTranslucentPaths
        return this
    }

    fun setIndoorLineColor(indoorLineColor: Int): RoutePainterResource {
        this.indoorLineColor = indoorLineColor
        return this
    }

    fun setOutdoorLineColor(outdoorLineColor: Int): RoutePainterResource {
        this.outdoorLineColor = outdoorLineColor
        return this
    }

    fun setRampDownIcon(drawable: Drawable?): RoutePainterResource {
        this.rampDownIcon = drawable?.run { toBitmap(this) }
        return this
    }

    fun setRampUpIcon(drawable: Drawable?): RoutePainterResource {
        this.rampUpIcon = drawable?.run { toBitmap(this) }
        return this
    }

    fun setStairsDownIcon(drawable: Drawable?): RoutePainterResource {
        this.stairsDownIcon = drawable?.run { toBitmap(this) }
        return this
    }

    fun setStairsUpIcon(drawable: Drawable?): RoutePainterResource {
        this.stairsUpIcon = drawable?.run { toBitmap(this) }
        return this
    }

    // Both the start icon and the end icon use this one size.
    fun setStartEndIconSize(setStartEndIconSize: Float): RoutePainterResource {
        this.startEndIconSize = setStartEndIconSize
        return this
    }

    fun setStartIcon(drawable: Drawable?): RoutePainterResource {
        this.startIcon = drawable?.run { toBitmap(this) }
        return this
    }

    // Color.parseColor throws IllegalArgumentException on a string it can't parse, and then the
    // field keeps its old value. For example, "#969696" gives the same value as the default dash
    // color Color.rgb(0x96, 0x96, 0x96).
    fun setDashLineColor(dashLineColor: String): RoutePainterResource {
        this.dashLineColor = Color.parseColor(dashLineColor)
        return this
    }

    // "#49B1D3" reproduces the default indoor color. A "#AARRGGBB" string can also set alpha,
    // which the Int defaults always leave opaque.
    fun setIndoorLineColor(indoorLineColor: String): RoutePainterResource {
        this.indoorLineColor = Color.parseColor(indoorLineColor)
        return this
    }

    fun setOutdoorLineColor(outdoorLineColor: String): RoutePainterResource {
        this.outdoorLineColor = Color.parseColor(outdoorLineColor)
        return this
    }

    /**
     * Convert from Drawable to Bitmap.
     */
    private fun toBitmap(drawable: Drawable): Bitmap? {
        // The Mapbox utility does the conversion. Its result is nullable, and every Drawable
        // setter stores it as it is.
        return BitmapUtils.getBitmapFromDrawable(drawable)
    }

    // This write order is the parcel layout: four ints for the colors, four floats for spacing and
    // sizes, twelve bitmaps, then three booleans. The Creator reads them back in the same order,
    // so a new field must go at the same position in both places and in the constructor.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(indoorLineColor)
        out.writeInt(outdoorLineColor)
        out.writeInt(shuttleBusLineColor)
        out.writeInt(dashLineColor)
        out.writeFloat(arrowSymbolSpacing)
        out.writeFloat(connectorIconSize)
        out.writeFloat(startEndIconSize)
        out.writeFloat(arrowIconSize)
        // writeParcelable writes a null marker for an unset icon, so a null bitmap comes back as
        // null after a round trip.
        out.writeParcelable(arrowIcon, flags)
        out.writeParcelable(startIcon, flags)
        out.writeParcelable(endIcon, flags)
        out.writeParcelable(elevatorUpIcon, flags)
        out.writeParcelable(elevatorDownIcon, flags)
        out.writeParcelable(escalatorUpIcon, flags)
        out.writeParcelable(escalatorDownIcon, flags)
        out.writeParcelable(rampUpIcon, flags)
        out.writeParcelable(rampDownIcon, flags)
        out.writeParcelable(stairsUpIcon, flags)
        out.writeParcelable(stairsDownIcon, flags)
        out.writeParcelable(buildingGateIcon, flags)
        // Booleans are written as the ints 1 and 0. On reading, any nonzero int becomes true.
        out.writeInt(if (isAddStartDash) 1 else 0)
        out.writeInt(if (isAddEndDash) 1 else 0)
        out.writeInt(if (hiddenTranslucentPaths) 1 else 0)
    }

    // Rebuilds an instance by passing the values it reads to the primary constructor by position.
    // A change in parameter order would silently swap values of the same type, such as two colors
    // or two icons.
    class Creator : Parcelable.Creator<RoutePainterResource> {

        /**
         * The class loader of RoutePainterResource is passed to readParcelable so that it can find
         * the Bitmap creator for each icon slot.
         */
        override fun createFromParcel(parcel: Parcel) = RoutePainterResource(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readParcelable(RoutePainterResource::class.java.classLoader),
                parcel.readParcelable(RoutePainterResource::class.java.classLoader),
                parcel.readParcelable(RoutePainterResource::class.java.classLoader),
                parcel.readParcelable(RoutePainterResource::class.java.classLoader),
                parcel.readParcelable(RoutePainterResource::class.java.classLoader),
                parcel.readParcelable(RoutePainterResource::class.java.classLoader),
                parcel.readParcelable(RoutePainterResource::class.java.classLoader),
                parcel.readParcelable(RoutePainterResource::class.java.classLoader),
                parcel.readParcelable(RoutePainterResource::class.java.classLoader),
                parcel.readParcelable(RoutePainterResource::class.java.classLoader),
                parcel.readParcelable(RoutePainterResource::class.java.classLoader),
                parcel.readParcelable(RoutePainterResource::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
        )

        /**
         * Gives back an array of the requested size in which every element is null, as
         * Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<RoutePainterResource?> {
            return arrayOfNulls(size)
        }

    }

    // Android looks up a static field named CREATOR on the class to unmarshal instances.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoutePainterResource> = Creator()
    }
}
