package com.bramerel.dropin.core.data.db

class DBRepositoryImpl(private val db: DropInDb) : DBRepository {

    override suspend fun loadRecentHistories(venueId: String): List<SearchHistory> {
        // Loads rows of every venue, newest first; filtering below keeps that order.
        val histories = db.searchHistoryDao().loadRecentHistories()
        // Only entries of the given venue, at most ten of them
        return histories.filter { it.poi.venueId == venueId }.take(10)
    }

    override suspend fun insertSearchHistory(vararg searchHistories: SearchHistory) {
        db.searchHistoryDao().insertSearchHistory(*searchHistories)
    }

}
