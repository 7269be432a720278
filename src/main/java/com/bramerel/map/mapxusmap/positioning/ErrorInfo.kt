package com.bramerel.map.mapxusmap.positioning

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable error payload. A blank message is replaced in init, which also runs for copy(), so
 * errorMessage is never blank after construction.
 */
data class ErrorInfo(var errorCode: Int, var errorMessage: String = "") : Parcelable {

    /**
     * describe the kinds of special objects contained in this Parcelable's marshaled representation
     * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     * @param out The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write order (int, then string) must match the read order in createFromParcel.
        out.writeInt(errorCode)
        out.writeString(errorMessage)
    }

    companion object {
        /**
         * static field contain information to the callback indicating unknown error
         */
        const val ERROR_UNKNOWN = 100

        /**
         * static field contain information to the callback indicating network error
         */
        const val ERROR_NETWORK = 101

        /**
         * static field contain information to the callback indicating permission error
         */
        const val ERROR_LACKS_PERMISSION = 102

        /**
         * static field contain information to the callback indicating open wifi error
         */
        const val ERROR_WIFI_DISABLED = 103

        /**
         * static field contain information to the callback indicating open location service error
         */
        const val ERROR_LOCATION_SERVICE_DISABLED = 104

        /**
         * static field contain information to the callback, current location source lacks of sensor
         */
        const val ERROR_LACKS_SENSOR = 105

        /**
         * static field contain information to the callback, current location source is not supported
         */
        const val ERROR_NONSUPPORT = 106

        /**
         * static field contain information to the callback indicating Server exception
         */
        const val ERROR_SERVER_EXCEPTION = 107

        /**
         * static field contain information to the callback indicating a warning
         */
        const val WARNING = 108

        @JvmField
        val CREATOR: Parcelable.Creator<ErrorInfo> = Creator()
    }

    class Creator : Parcelable.Creator<ErrorInfo> {
        override fun createFromParcel(parcel: Parcel): ErrorInfo {
            // The non-null assertion holds because writeToParcel always writes a non-null String.
            return ErrorInfo(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ErrorInfo?> {
            return arrayOfNulls(size)
        }
    }

    init {
        // fall back to a default message for the error code when none is given
        if (errorMessage.isBlank()) {
            // Only network and server codes get specific text. Every other code, including 102 to
            // 108, falls back to "Unknown error".
            errorMessage = when (errorCode) {
                ERROR_NETWORK -> "Network error"
                ERROR_SERVER_EXCEPTION -> "Server exception"
                else -> "Unknown error"
            }
        }
    }
}
