/*
 * Declares Retrofit suspend requests that fetch the category tree, each wrapped in
 * MapServerResult.
 */
package com.bramerel.dropin.core.data.remote.api

import com.bramerel.dropin.core.data.remote.model.CategoryTreeResult
import com.bramerel.dropin.core.data.remote.model.MapServerResult
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

// The interface declares the request functions for the category endpoint
interface CategoryRemoteApi {
    /**
     * featureType defaults to POI, so callers that omit it still send that query value.
     */
    @GET("api/v1/categories/tree")
    suspend fun getCategories(
        @Query("featureType") featureType: String = "POI"
    ): MapServerResult<List<CategoryTreeResult>>

    /**
     * The theme value is substituted into the first path segment.
     */
    @GET("{theme}/category/category.json")
    suspend fun getCategoryTrees(
        @Path("theme") theme: String
    ): MapServerResult<List<CategoryTreeResult>>
}
