/*
 * Room database with only the history table; its converters let a Poi be stored as a column.
 */
package com.bramerel.dropin.core.data.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [SearchHistory::class], version = 1)
@androidx.room.TypeConverters(TypeConverters::class)
abstract class DropInDb : RoomDatabase() {
    abstract fun searchHistoryDao(): SearchHistoryDao
}
