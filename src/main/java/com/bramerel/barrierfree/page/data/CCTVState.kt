/*
 * Body of a cctvState response; Gson fills zones0 only from the zone key "0" through
 * @SerializedName and ignores any other zone keys.
 */
package com.bramerel.barrierfree.page.data

import com.google.gson.annotations.SerializedName

data class CCTVState(
    val id: String,
    val cam_id: String,
    val shuttle_arrived: Boolean,
    val timestamp: String,
    val zones: Zones
) {
    data class Zones(
        @SerializedName("0")
        val zones0: Zone0
    ) {
        data class Zone0(
            val name: String,
            val people: Int,
            val obstacle: Boolean
        )
    }
}
