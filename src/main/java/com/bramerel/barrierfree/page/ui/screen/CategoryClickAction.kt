/*
 * Binds indoorBuildingInfo into next so that a one-argument item click can reach it.
 * CategoryListContent builds one each time it shows the list.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

internal class CategoryClickAction(
    private val next: (CategoryItem, IndoorBuildingInfo) -> Unit,
    private val indoorBuildingInfo: IndoorBuildingInfo
) : (CategoryItem) -> Unit {
    override fun invoke(it: CategoryItem) {
        next(it, indoorBuildingInfo)
    }
}
