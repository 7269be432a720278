/*
 * Navigates to the browse route for a category chosen inside a building, putting both objects into
 * the route as JSON path segments.
 */
package com.bramerel.barrierfree.page.ui

import android.net.Uri
import androidx.navigation.NavController
import com.google.gson.Gson
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

internal class BrowseBuildingCategoryClick(
    private val navControllers: NavController,
) : Function2<CategoryItem, IndoorBuildingInfo, Unit> {
    override fun invoke(categoryItem: CategoryItem, indoorBuildingInfo: IndoorBuildingInfo) {
        // Uri.encode escapes slashes and other reserved characters in the JSON, so each value
        // stays a single path segment and the route still matches.
        val categoryJson = Uri.encode(Gson().toJson(categoryItem))
        val buildingJson = Uri.encode(Gson().toJson(indoorBuildingInfo))
        navControllers.navigate("browse/$categoryJson/$buildingJson")
    }
}
