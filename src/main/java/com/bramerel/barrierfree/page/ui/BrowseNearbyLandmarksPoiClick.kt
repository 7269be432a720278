/*
 * Opens POI detail for a tapped nearby landmark, passing it as URL-encoded JSON, and records in
 * the view model that detail was reached from nearby landmarks.
 */
package com.bramerel.barrierfree.page.ui

import android.net.Uri
import androidx.navigation.NavController
import com.google.gson.Gson
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

internal class BrowseNearbyLandmarksPoiClick(
    private val navControllers: NavController,
    private val mainActivityViewModel: MainActivityViewModel,
) : Function1<PoiItem, Unit> {
    override fun invoke(poi: PoiItem) {
        val poiJson = Uri.encode(Gson().toJson(poi))
        navControllers.navigate("poi_detail/$poiJson")
        // The flag is set after navigate returns; BrowseNearbyLandmarksBack resets it to false.
        mainActivityViewModel.isNavNearbyLandmarks = true
    }
}
