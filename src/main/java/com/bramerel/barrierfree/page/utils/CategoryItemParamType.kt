/*
 * Navigation argument type for a non-nullable CategoryItem; bundles hold it as a Parcelable, while
 * a string value from a route is read as Gson JSON.
 */
package com.bramerel.barrierfree.page.utils

import android.os.Bundle
import androidx.navigation.NavType
import com.google.gson.Gson
import com.bramerel.barrierfree.page.data.CategoryItem

class CategoryItemParamType : NavType<CategoryItem>(false) {
    override fun get(bundle: Bundle, key: String) =
        bundle.getParcelable<CategoryItem>(key)

    override fun parseValue(value: String): CategoryItem =
        Gson().fromJson(value, CategoryItem::class.java)


    override fun put(bundle: Bundle, key: String, value: CategoryItem) {
        bundle.putParcelable(key, value)
    }
}
