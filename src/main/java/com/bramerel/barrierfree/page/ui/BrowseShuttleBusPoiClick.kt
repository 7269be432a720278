/*
 * Opens the POI detail route for a tapped shuttle bus POI, passing it as URL-encoded JSON, with no
 * navigation options and no view model flag.
 */
package com.bramerel.barrierfree.page.ui

import android.net.Uri
import androidx.navigation.NavController
import com.google.gson.Gson
import com.bramerel.barrierfree.page.model.PoiItem

internal class BrowseShuttleBusPoiClick(
    private val navControllers: NavController
) : Function1<PoiItem, Unit> {
    override fun invoke(poi: PoiItem) {
        val poiJson = Uri.encode(Gson().toJson(poi))
        navControllers.navigate("poi_detail/$poiJson")
    }
}
