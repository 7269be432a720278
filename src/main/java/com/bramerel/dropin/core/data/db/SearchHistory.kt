/*
 * Room entity for one history row, keyed by poi_id so each POI has at most one row; the poi field
 * is kept as JSON text.
 */
package com.bramerel.dropin.core.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.bramerel.dropin.core.data.remote.model.Poi

@Entity(tableName = "history", primaryKeys = ["poi_id"])
data class SearchHistory(@ColumnInfo(name = "poi_id") var poiId: String,
                         var poi: Poi,
                         var buildingName: String,
                         @ColumnInfo(name = "add_time") var addTime: Long)
