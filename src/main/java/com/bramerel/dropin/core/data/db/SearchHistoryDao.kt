/*
 * Room access to the history table: insert or replace rows, read them all newest first, delete
 * given rows, or clear the table.
 */
package com.bramerel.dropin.core.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SearchHistoryDao {

    /**
     * REPLACE overwrites the row with the same poi_id rather than failing, so a repeat search
     * updates that POI's add_time; returns the row ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSearchHistory(vararg searchHistories: SearchHistory): List<Long>

    /**
     * Returns rows for every venue with no limit, so callers must filter and cap.
     */
    @Query("select * from history order by add_time desc")
    suspend fun loadRecentHistories(): List<SearchHistory>

    @Delete
    suspend fun deleteSearchHistory(vararg searchHistory: SearchHistory)

    @Query("delete from history")
    suspend fun emptyTable()

}
