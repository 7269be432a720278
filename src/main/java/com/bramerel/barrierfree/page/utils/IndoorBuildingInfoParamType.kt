/*
 * Lets a navigation route carry a non-null IndoorBuildingInfo argument: bundles hold it as a
 * Parcelable, and a string value is read as JSON with Gson into a new object.
 */
package com.bramerel.barrierfree.page.utils

import android.os.Bundle

import androidx.navigation.NavType

import com.google.gson.Gson
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

class IndoorBuildingInfoParamType : NavType<IndoorBuildingInfo>(false) {

    override fun put(bundle: Bundle, key: String, value: IndoorBuildingInfo) {
        bundle.putParcelable(key, value)
    }

    override fun get(bundle: Bundle, key: String): IndoorBuildingInfo? {
        return bundle.getParcelable(key)
    }

    override fun parseValue(value: String): IndoorBuildingInfo {
        return Gson().fromJson(value,IndoorBuildingInfo::class.java)
    }
}
