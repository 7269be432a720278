/*
 * Room data access for four small cache tables: current building, current floor, current
 * latitude/longitude and last Wi-Fi scan timestamp. Each insert runs an INSERT OR REPLACE adapter
 * inside a transaction, so a conflicting row is overwritten. Each getter reads only the row with
 * uid 1 and returns null when that row is absent. Clearing the building and floor tables uses
 * pooled DELETE statements, acquired and released around a transaction. All calls are blocking and
 * go through the database passed to the constructor.
 */
package com.bramerel.positioning.positioning;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class PositioningCacheDaoImpl implements CacheDao {
    /**
     * Every statement, query and transaction in this class runs against this database.
     */
    public final RoomDatabase __db;

    /**
     * Each adapter reuses one compiled INSERT and binds entity fields to its numbered
     * placeholders.
     */
    public final EntityInsertionAdapter<CurrentBuildingEntity> __insertionAdapterOfCurrentBuildingEntity;

    public final EntityInsertionAdapter<CurrentFloorEntity> __insertionAdapterOfCurrentFloorEntity;

    public final EntityInsertionAdapter<CurrentLatLonEntity> __insertionAdapterOfCurrentLatLonEntity;

    public final EntityInsertionAdapter<LastScanWifiEntity> __insertionAdapterOfLastScanWifiEntity;

    /**
     * Pooled DELETE statements used by clearCurrentBuilding and clearCurrentFloor.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearCurrentBuilding;

    public final SharedSQLiteStatement __preparedStmtOfClearCurrentFloor;

    public PositioningCacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCurrentBuildingEntity = new EntityInsertionAdapter<CurrentBuildingEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that conflicts with an existing row replace it
                // instead of failing.
                return "INSERT OR REPLACE INTO `current_building_table` (`uid`,`buildingId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CurrentBuildingEntity entity) {
                // Placeholders are 1-based in column order: uid at 1, buildingId at 2.
                statement.bindLong(1, entity.uid);
                // A null buildingId is bound explicitly as SQL NULL rather than passed to
                // bindString.
                if (entity.buildingId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.buildingId);
                }
            }
        };
        this.__insertionAdapterOfCurrentFloorEntity = new EntityInsertionAdapter<CurrentFloorEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `current_floor_table` (`uid`,`id`,`ordinal`,`code`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CurrentFloorEntity entity) {
                statement.bindLong(1, entity.uid);
                if (entity.id == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.id);
                }
                statement.bindLong(3, entity.ordinal);
                if (entity.code == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.code);
                }
            }
        };
        this.__insertionAdapterOfCurrentLatLonEntity = new EntityInsertionAdapter<CurrentLatLonEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `current_latlon_table` (`uid`,`timestamp`,`latitude`,`longitude`,`accuracy`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CurrentLatLonEntity entity) {
                // No null checks here: each of the five fields is bound directly as a number.
                statement.bindLong(1, entity.uid);
                statement.bindLong(2, entity.timestamp);
                statement.bindDouble(3, entity.latitude);
                statement.bindDouble(4, entity.longitude);
                // accuracy is written with bindDouble and read back in getCurrentLatLon with
                // getFloat.
                statement.bindDouble(5, entity.accuracy);
            }
        };
        this.__insertionAdapterOfLastScanWifiEntity = new EntityInsertionAdapter<LastScanWifiEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `last_scan_wifi_timestamp_table` (`uid`,`timestamp`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LastScanWifiEntity entity) {
                statement.bindLong(1, entity.uid);
                statement.bindLong(2, entity.timestamp);
            }
        };
        this.__preparedStmtOfClearCurrentBuilding = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM current_building_table";
                return _query;
            }
        };
        this.__preparedStmtOfClearCurrentFloor = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM current_floor_table";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM current_latlon_table";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM last_scan_wifi_timestamp_table";
                return _query;
            }
        };
    }

    @Override
    public void insertCurrentBuilding(CurrentBuildingEntity currentBuildingEntity) {
        // Room's guard that this blocking call is not made inside a suspending transaction on this
        // thread.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCurrentBuildingEntity.insert(currentBuildingEntity);
            // The transaction commits only when marked successful before endTransaction. If insert
            // throws, this line is skipped and endTransaction rolls the change back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public CurrentLatLonEntity getCurrentLatLon() {
        // The query is fixed and takes no arguments, so only the row whose uid is 1 is read; a
        // value written under another uid is never returned here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM current_latlon_table WHERE uid = 1", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column lookups throw if the table lacks a column, so a schema mismatch fails here
            // instead of yielding partial data.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
            final CurrentLatLonEntity _result;
            // Only the first row is read; an empty result gives null.
            if (_cursor.moveToFirst()) {
                _result = new CurrentLatLonEntity();
                _result.uid = _cursor.getInt(_cursorIndexOfUid);
                _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _result.accuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled query are released even if reading a column throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clearCurrentBuilding() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is taken from the shared pool before the transaction and returned in
        // finally, so the next clear can reuse it.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearCurrentBuilding.acquire();
        this.__db.beginTransaction();
        try {
            // Deletes every row in the table, not just uid 1.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearCurrentBuilding.release(_stmt);
        }
    }

    @Override
    public CurrentFloorEntity getCurrentFloor() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM current_floor_table WHERE uid = 1", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "ordinal");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final CurrentFloorEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new CurrentFloorEntity();
                _result.uid = _cursor.getInt(_cursorIndexOfUid);
                // Nullable text columns are checked first, so a stored NULL becomes a null field.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getString(_cursorIndexOfId);
                }
                _result.ordinal = _cursor.getInt(_cursorIndexOfOrdinal);
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _result.code = null;
                } else {
                    _result.code = _cursor.getString(_cursorIndexOfCode);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LastScanWifiEntity getLastScanWifi() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM last_scan_wifi_timestamp_table WHERE uid = 1", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final LastScanWifiEntity _result;
            if (_cursor.moveToFirst()) {
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                // The timestamp goes through the constructor and uid is set afterwards, unlike the
                // other entities, which are filled field by field.
                _result = new LastScanWifiEntity(_tmpTimestamp);
                _result.uid = _cursor.getInt(_cursorIndexOfUid);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clearCurrentFloor() {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearCurrentFloor.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearCurrentFloor.release(_stmt);
        }
    }

    @Override
    public void insertCurrentFloor(CurrentFloorEntity currentFloorEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCurrentFloorEntity.insert(currentFloorEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void insertCurrentLatLon(CurrentLatLonEntity latLonEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Replaces the cached position in one transaction; getCurrentLatLon sees it only if
            // its uid is 1.
            this.__insertionAdapterOfCurrentLatLonEntity.insert(latLonEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void insertLastScanWifi(LastScanWifiEntity entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfLastScanWifiEntity.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public CurrentBuildingEntity getCurrentBuilding() {
        // Same single-row read as the other getters. A row with a NULL buildingId still yields an
        // entity, with buildingId set to null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM current_building_table WHERE uid = 1", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfBuildingId = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingId");
            final CurrentBuildingEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new CurrentBuildingEntity();
                _result.uid = _cursor.getInt(_cursorIndexOfUid);
                if (_cursor.isNull(_cursorIndexOfBuildingId)) {
                    _result.buildingId = null;
                } else {
                    _result.buildingId = _cursor.getString(_cursorIndexOfBuildingId);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty list: none of these tables needs a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
