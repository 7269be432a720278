package com.bramerel.dropin.core.data.remote.api

import com.bramerel.dropin.core.data.remote.model.CategoryTreeResult
import com.bramerel.dropin.core.data.remote.model.MapServerResult
import ke.f_2
import ke.s_2
import ke.t_2

// The interface declares the request functions for the category endpoint
interface CategoryRemoteApi {
    /**
     * Callers that omit featureType send "POI" as its value.
     */
    @f_2("api/v1/categories/tree")
    suspend fun getCategories(
        @t_2("featureType") featureType: String = "POI"
    ): MapServerResult<List<CategoryTreeResult>>

    /**
     * The theme argument fills the {theme} placeholder in this path.
     */
    @f_2("{theme}/category/category.json")
    suspend fun getCategoryTrees(
        @s_2("theme") theme: String
    ): MapServerResult<List<CategoryTreeResult>>
}
