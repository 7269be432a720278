/*
 * Opens the navigation route for a POI. It passes the item as URI-encoded JSON and applies
 * PoiDetailNavOptions, so entries above POI detail are popped first.
 */
package com.bramerel.barrierfree.page.ui

import android.net.Uri
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.bramerel.barrierfree.page.model.PoiItem

class PoiDetailNavigate(private val navController: NavHostController) : (PoiItem) -> Unit {
    override fun invoke(item: PoiItem) {
        val encodedIndoorParam = Uri.encode(Gson().toJson(item))
        navController.navigate(
            route = "navigation/$encodedIndoorParam",
            builder = PoiDetailNavOptions,
        )
    }
}
