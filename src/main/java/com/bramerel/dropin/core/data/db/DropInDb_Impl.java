/*
 * Implements DropInDb over a single `searchHistory` table. createOpenHelper wraps a delegate that
 * creates, drops, opens and validates that schema in a RoomOpenHelper, then hands it to the
 * configured SQLite open-helper factory. onOpen stores the open database and starts the
 * invalidation tracker, which watches only `searchHistory`. searchHistoryDao creates the DAO
 * lazily and caches it, so every caller shares one SearchHistoryDao_Impl bound to this database.
 * clearAllTables empties the table in a transaction, then checkpoints and vacuums.
 */
package com.bramerel.dropin.core.data.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class DropInDb_Impl extends DropInDb {
    /**
     * Written at most once under the lock in searchHistoryDao; volatile so the unlocked fast-path
     * read sees a fully built instance.
     */
    private volatile SearchHistoryDao _searchHistoryDao;

    @Override
    public void clearAllTables() {
        // The delete blocks on disk I/O, so it is refused on the main thread instead of stalling
        // the UI.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `searchHistory`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction so pending write-ahead log content is folded into the main
            // file. VACUUM runs only when no outer transaction is still open, because SQLite
            // rejects VACUUM inside a transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: there are no shadow tables or views, and only changes to
        // `searchHistory` notify observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "searchHistory");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's 1 is the schema version that is compared against the version stored in
        // the database file when deciding whether to migrate.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // poiId is the primary key, so a second row with the same poiId collides; the
                // DAO's INSERT OR REPLACE turns that collision into an overwrite.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `searchHistory` (`poiId` TEXT NOT NULL, `poi` TEXT NOT NULL, `buildingName` TEXT NOT NULL, `addTime` INTEGER NOT NULL, PRIMARY KEY(`poiId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row with id 42 records the schema identity hash, which later opens compare
                // with the hash passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9068ed593c1192815998c915e6f60203')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `searchHistory`");
                if (DropInDb_Impl.this.mCallbacks != null) {
                    int size = DropInDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull((RoomDatabase.Callback) DropInDb_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (DropInDb_Impl.this.mCallbacks != null) {
                    int size = DropInDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull((RoomDatabase.Callback) DropInDb_Impl.this.mCallbacks.get(i));
                        Intrinsics.checkNotNullParameter(_db, "db");
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is kept in mDatabase before the tracker is initialised with the same
                // handle.
                DropInDb_Impl.this.mDatabase = _db;
                DropInDb_Impl.this.internalInitInvalidationTracker(_db);
                if (DropInDb_Impl.this.mCallbacks != null) {
                    int size = DropInDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull((RoomDatabase.Callback) DropInDb_Impl.this.mCallbacks.get(i));
                        Intrinsics.checkNotNullParameter(_db, "db");
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Full-text-search sync triggers are removed before any migration step touches the
                // tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL with no default. Only poiId has primary-key position 1;
                // the others use 0 to mean not part of the key.
                HashMap hashMap = new HashMap(4);
                hashMap.put("poiId", new TableInfo.Column("poiId", "TEXT", true, 1, null, 1));
                hashMap.put("poi", new TableInfo.Column("poi", "TEXT", true, 0, null, 1));
                hashMap.put("buildingName", new TableInfo.Column("buildingName", "TEXT", true, 0, null, 1));
                hashMap.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, 1));
                // No foreign keys or indices are expected, so an existing table carrying an extra
                // index fails the equality check.
                TableInfo expected = new TableInfo("searchHistory", hashMap, new HashSet(0), new HashSet(0));
                TableInfo existing = TableInfo.read(_db, "searchHistory");
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // An invalid result carries both schemas so that a mismatch can be diagnosed from
                // the message.
                return new RoomOpenHelper.ValidationResult(false, "searchHistory(com.bramerel.dropin.core.data.db.SearchHistory).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "9068ed593c1192815998c915e6f60203", "86a18f4d45aa9707e4b5c469a1fd3bcd");
        Context context = configuration.context;
        Intrinsics.checkNotNullParameter(context, "context");
        // The helper opens the database under the configured name, and the RoomOpenHelper callback
        // drives creation, migration and open.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(configuration.name).callback(callback).build());
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations exist, so any upgrade relies on migrations supplied through the
        // configuration.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Maps the DAO to its converter list, which is empty because the DAO creates its own
        // TypeConverters instance.
        hashMap.put(SearchHistoryDao.class, SearchHistoryDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override
    public SearchHistoryDao searchHistoryDao() {
        SearchHistoryDao searchHistoryDao;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the
        // re-check inside the lock keeps two threads from each building one.
        if (this._searchHistoryDao != null) {
            return this._searchHistoryDao;
        }
        synchronized (this) {
            if (this._searchHistoryDao == null) {
                this._searchHistoryDao = new SearchHistoryDao_Impl(this);
            }
            searchHistoryDao = this._searchHistoryDao;
        }
        return searchHistoryDao;
    }
}
