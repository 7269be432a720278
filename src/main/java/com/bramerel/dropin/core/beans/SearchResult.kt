package com.bramerel.dropin.core.beans

import androidx.annotation.Keep

@Keep
data class SearchResult(
    val buildingId: String? = null,
    val poiId: String? = null
) {
    /**
     * Both checks fail only when both ids are null, throwing IllegalStateException.
     */
    init {
        // at least one of buildingId and poiId must be set
        checkNotNull(buildingId ?: poiId)
        checkNotNull(poiId ?: buildingId)
    }
}
