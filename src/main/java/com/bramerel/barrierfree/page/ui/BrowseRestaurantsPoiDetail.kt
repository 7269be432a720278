/*
 * Opens the POI detail screen for an item by serializing the whole item into the route.
 */
package com.bramerel.barrierfree.page.ui

import android.net.Uri
import androidx.navigation.NavController
import com.google.gson.Gson
import com.bramerel.barrierfree.page.model.PoiItem

class BrowseRestaurantsPoiDetail(private val navController: NavController) : (PoiItem) -> Unit {
    override fun invoke(item: PoiItem) {
        // Uri.encode escapes the JSON so that slashes and braces cannot split or corrupt the route
        // path.
        val encodedIndoorParam = Uri.encode(Gson().toJson(item))
        navController.navigate(route = "poi_detail/$encodedIndoorParam")
    }
}
