/*
 * Navigates to the building category route for a tapped building, passing it as JSON in the path.
 */
package com.bramerel.barrierfree.page.ui

import android.net.Uri
import androidx.navigation.NavController
import com.google.gson.Gson
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

internal class BrowseNearbyLandmarksBuildingClick(
    private val navControllers: NavController,
) : Function1<IndoorBuildingInfo, Unit> {
    override fun invoke(building: IndoorBuildingInfo) {
        // Uri.encode keeps slashes and other reserved characters in the JSON from splitting the
        // route into extra segments.
        val buildingJson = Uri.encode(Gson().toJson(building))
        navControllers.navigate("browse_building_category/$buildingJson")
    }
}
