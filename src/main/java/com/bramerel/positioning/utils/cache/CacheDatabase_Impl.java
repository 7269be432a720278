/*
 * Implements CacheDatabase on Room. createOpenHelper defines a version 1 schema of four cache
 * tables keyed by uid, together with hooks for creating, dropping, opening and validating it, and
 * passes them to the configured SQLite helper factory. RoomOpenHelper calls these hooks when the
 * file is opened, so onOpen records the database and starts the invalidation tracker, which
 * watches the same four tables. clearAllTables empties all four in one transaction, and cacheDao
 * lazily builds one PositioningCacheDaoImpl that every caller shares.
 */
package com.bramerel.positioning.utils.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bramerel.positioning.positioning.CacheDao;
import com.bramerel.positioning.positioning.PositioningCacheDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDatabase_Impl extends CacheDatabase {
  // Volatile so that the unsynchronized first check in cacheDao sees a fully built DAO published
  // by another thread.
  public volatile CacheDao _cacheDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version. The two strings after the delegate are the
    // identity hash and the legacy hash that RoomOpenHelper checks against room_master_table on
    // open.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table has a uid INTEGER primary key. IF NOT EXISTS leaves any table that already
        // exists untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `current_building_table` (`uid` INTEGER NOT NULL, `buildingId` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `current_floor_table` (`uid` INTEGER NOT NULL, `id` TEXT, `ordinal` INTEGER NOT NULL, `code` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `current_latlon_table` (`uid` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `last_scan_wifi_timestamp_table` (`uid` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // room_master_table keeps the identity hash written on the next line, so a later open can
        // compare it with the hash passed to RoomOpenHelper and detect a changed schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3d0eb472e70aca37874e24ccbfe8bb81')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four cache tables, then notifies each registered callback through
        // onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `current_building_table`");
        _db.execSQL("DROP TABLE IF EXISTS `current_floor_table`");
        _db.execSQL("DROP TABLE IF EXISTS `current_latlon_table`");
        _db.execSQL("DROP TABLE IF EXISTS `last_scan_wifi_timestamp_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before the callbacks run, so
        // a callback that queries the database already has change tracking in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration. None of the tables created
        // above is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Validation rebuilds the expected TableInfo for each table and compares it with what
        // TableInfo.read finds in the file. The first mismatch returns a failure that names the
        // table, its entity class and both descriptions, so later tables are not checked.
        final HashMap<String, TableInfo.Column> _columnsCurrentBuildingTable = new HashMap<String, TableInfo.Column>(2);
        // The Column arguments are name, declared type, NOT NULL flag and primary-key position. So
        // uid is NOT NULL and the first key column, while buildingId is nullable TEXT, matching
        // the CREATE statement.
        _columnsCurrentBuildingTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsCurrentBuildingTable.put("buildingId", new TableInfo.Column("buildingId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCurrentBuildingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCurrentBuildingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCurrentBuildingTable = new TableInfo("current_building_table", _columnsCurrentBuildingTable, _foreignKeysCurrentBuildingTable, _indicesCurrentBuildingTable);
        final TableInfo _existingCurrentBuildingTable = TableInfo.read(_db, "current_building_table");
        if (! _infoCurrentBuildingTable.equals(_existingCurrentBuildingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "current_building_table(com.bramerel.positioning.utils.cache.CurrentBuildingEntity).\n"
                  + " Expected:\n" + _infoCurrentBuildingTable + "\n"
                  + " Found:\n" + _existingCurrentBuildingTable);
        }
        final HashMap<String, TableInfo.Column> _columnsCurrentFloorTable = new HashMap<String, TableInfo.Column>(4);
        _columnsCurrentFloorTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsCurrentFloorTable.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        // ordinal is NOT NULL, unlike id and code, as in the CREATE statement. A file whose column
        // nullability differs fails the comparison.
        _columnsCurrentFloorTable.put("ordinal", new TableInfo.Column("ordinal", "INTEGER", true, 0, null, 1));
        _columnsCurrentFloorTable.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCurrentFloorTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCurrentFloorTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCurrentFloorTable = new TableInfo("current_floor_table", _columnsCurrentFloorTable, _foreignKeysCurrentFloorTable, _indicesCurrentFloorTable);
        final TableInfo _existingCurrentFloorTable = TableInfo.read(_db, "current_floor_table");
        if (! _infoCurrentFloorTable.equals(_existingCurrentFloorTable)) {
          return new RoomOpenHelper.ValidationResult(false, "current_floor_table(com.bramerel.positioning.utils.cache.CurrentFloorEntity).\n"
                  + " Expected:\n" + _infoCurrentFloorTable + "\n"
                  + " Found:\n" + _existingCurrentFloorTable);
        }
        final HashMap<String, TableInfo.Column> _columnsCurrentLatlonTable = new HashMap<String, TableInfo.Column>(5);
        _columnsCurrentLatlonTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        // All four data columns of the lat/lon table are NOT NULL, so a row must carry a
        // timestamp, both coordinates and an accuracy.
        _columnsCurrentLatlonTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsCurrentLatlonTable.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsCurrentLatlonTable.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsCurrentLatlonTable.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCurrentLatlonTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCurrentLatlonTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCurrentLatlonTable = new TableInfo("current_latlon_table", _columnsCurrentLatlonTable, _foreignKeysCurrentLatlonTable, _indicesCurrentLatlonTable);
        final TableInfo _existingCurrentLatlonTable = TableInfo.read(_db, "current_latlon_table");
        if (! _infoCurrentLatlonTable.equals(_existingCurrentLatlonTable)) {
          return new RoomOpenHelper.ValidationResult(false, "current_latlon_table(com.bramerel.positioning.utils.cache.CurrentLatLonEntity).\n"
                  + " Expected:\n" + _infoCurrentLatlonTable + "\n"
                  + " Found:\n" + _existingCurrentLatlonTable);
        }
        final HashMap<String, TableInfo.Column> _columnsLastScanWifiTimestampTable = new HashMap<String, TableInfo.Column>(2);
        _columnsLastScanWifiTimestampTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsLastScanWifiTimestampTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLastScanWifiTimestampTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLastScanWifiTimestampTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLastScanWifiTimestampTable = new TableInfo("last_scan_wifi_timestamp_table", _columnsLastScanWifiTimestampTable, _foreignKeysLastScanWifiTimestampTable, _indicesLastScanWifiTimestampTable);
        final TableInfo _existingLastScanWifiTimestampTable = TableInfo.read(_db, "last_scan_wifi_timestamp_table");
        if (! _infoLastScanWifiTimestampTable.equals(_existingLastScanWifiTimestampTable)) {
          return new RoomOpenHelper.ValidationResult(false, "last_scan_wifi_timestamp_table(com.bramerel.positioning.utils.cache.LastScanWifiTimestampEntity).\n"
                  + " Expected:\n" + _infoLastScanWifiTimestampTable + "\n"
                  + " Found:\n" + _existingLastScanWifiTimestampTable);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3d0eb472e70aca37874e24ccbfe8bb81", "69dbd5cbb4c7ab9ad7ba4b3879c43544");
    // The open helper becomes the callback of the SQLite configuration, so its create, migrate and
    // open hooks run when the file named in the configuration is accessed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The helper factory comes from the builder configuration, which is where the actual SQLite
    // backend is chosen.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the four named tables
    // are observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "current_building_table","current_floor_table","current_latlon_table","last_scan_wifi_timestamp_table");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deleting inside one transaction empties the four tables together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `current_building_table`");
      _db.execSQL("DELETE FROM `current_floor_table`");
      _db.execSQL("DELETE FROM `current_latlon_table`");
      _db.execSQL("DELETE FROM `last_scan_wifi_timestamp_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends and copies WAL pages into the main file.
      // VACUUM is tried only outside any transaction, because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the converter classes that its implementation reports it needs.
    _typeConvertersMap.put(CacheDao.class, PositioningCacheDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public CacheDao cacheDao() {
    // The first check avoids locking once the DAO exists. The second check, under the lock, stops
    // two threads from each building one.
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new PositioningCacheDaoImpl(this);
        }
        return _cacheDao;
      }
    }
  }
}
