/*
 * Lets navigation carry a non-nullable PoiItem argument, stored in a Bundle as a Parcelable and
 * parsed from route text as JSON with Gson.
 */
package com.bramerel.barrierfree.page.utils

import android.os.Bundle
import androidx.navigation.NavType
import com.google.gson.Gson
import com.bramerel.barrierfree.page.model.PoiItem

class AssetParamType : NavType<PoiItem>(false) {
    override fun get(bundle: Bundle, key: String) =
        bundle.getParcelable<PoiItem>(key)

    override fun parseValue(value: String): PoiItem =
        Gson().fromJson(value, PoiItem::class.java)


    override fun put(bundle: Bundle, key: String, value: PoiItem) {
        bundle.putParcelable(key, value)
    }
}
