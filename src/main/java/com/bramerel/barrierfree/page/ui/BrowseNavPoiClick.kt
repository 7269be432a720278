/*
 * Opens the POI detail route for a tapped POI, passing it as URL-encoded JSON and applying
 * PoiDetailNavOptions to the navigation.
 */
package com.bramerel.barrierfree.page.ui

import android.net.Uri
import androidx.navigation.NavController
import com.google.gson.Gson
import com.bramerel.barrierfree.page.model.PoiItem

internal class BrowseNavPoiClick(
    private val navControllers: NavController,
) : Function1<PoiItem, Unit> {
    override fun invoke(poi: PoiItem) {
        val poiJson = Uri.encode(Gson().toJson(poi))
        navControllers.navigate("poi_detail/$poiJson", PoiDetailNavOptions)
    }
}
