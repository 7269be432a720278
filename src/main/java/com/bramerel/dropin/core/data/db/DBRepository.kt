/*
 * Suspending contract for saving search history and reading it back per venue.
 */
package com.bramerel.dropin.core.data.db

interface DBRepository {
    suspend fun loadRecentHistories(venueId: String): List<SearchHistory>
    suspend fun insertSearchHistory(vararg searchHistories: SearchHistory)
}
