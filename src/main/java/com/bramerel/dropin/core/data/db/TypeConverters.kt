/*
 * Lets Room store a Poi as a JSON string column and read it back, using a new Gson instance on
 * each call.
 */
package com.bramerel.dropin.core.data.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.bramerel.dropin.core.data.remote.model.Poi

class TypeConverters {

    @TypeConverter
    fun fromPoiInfo(value: Poi): String {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun toPoiInfo(value: String): Poi {
        // Malformed JSON makes Gson throw here.
        return Gson().fromJson(value, Poi::class.java)
    }

}
