/*
 * Mirrors the tree-based getCategories call of CategoryRemoteApi, including its POI default,
 * behind a separate interface.
 */
package com.bramerel.dropin.core.data.remote.api

import com.bramerel.dropin.core.data.remote.model.CategoryTreeResult
import com.bramerel.dropin.core.data.remote.model.MapServerResult

interface CategoryRemoteDelegate {
    suspend fun getCategories(
        featureType: String = "POI"
    ): MapServerResult<List<CategoryTreeResult>>
}
