/*
 * Implements SearchHistoryDao against the `searchHistory` table of the RoomDatabase passed to the
 * constructor. The constructor prepares three reusable statements: an upsert that binds all four
 * columns, a delete by poiId, and an unconditional delete. Every query and write is suspend-style:
 * it takes a Continuation and goes through CoroutinesRoom.execute, and each write runs inside a
 * begin/setSuccessful/end transaction. A Poi is stored as TEXT and restored through one
 * TypeConverters instance used both when binding and when reading.
 */
package com.bramerel.dropin.core.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bramerel.dropin.core.data.remote.model.Poi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SearchHistoryDao_Impl implements SearchHistoryDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<SearchHistory> __deletionAdapterOfSearchHistory;
    private final EntityInsertionAdapter<SearchHistory> __insertionAdapterOfSearchHistory;
    private final SharedSQLiteStatement __preparedStmtOfEmptyTable;
    /**
     * Shared by insertion binding and query reading, so the text written for a Poi is read back by
     * the same converter.
     */
    private final TypeConverters __typeConverters = new TypeConverters();

    public SearchHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Bind indexes must follow the placeholder order in createQuery: 1 poiId, 2 converted poi,
        // 3 buildingName, 4 addTime.
        this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, SearchHistory value) {
                if (value.getPoiId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPoiId());
                }
                // If the converter returns null, it is bound as NULL, and the NOT NULL `poi`
                // column then rejects the insert.
                String _tmp = SearchHistoryDao_Impl.this.__typeConverters.fromPoiInfo(value.getPoi());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (value.getBuildingName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getBuildingName());
                }
                statement.bindLong(4, value.getAddTime());
            }

            @Override
            public String createQuery() {
                // OR REPLACE means re-adding a known poiId overwrites its row instead of
                // duplicating it. For example, a second insert of poiId "a" with addTime 500
                // leaves one row for "a" with addTime 500.
                return "INSERT OR REPLACE INTO `searchHistory` (`poiId`,`poi`,`buildingName`,`addTime`) VALUES (?,?,?,?)";
            }
        };
        this.__deletionAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, SearchHistory value) {
                // Only the primary key is bound, so the other fields of the passed entity do not
                // affect which row is deleted.
                if (value.getPoiId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPoiId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `searchHistory` WHERE `poiId` = ?";
            }
        };
        this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Compiled once and shared; emptyTable acquires it and hands it back after each
                // use.
                return "DELETE FROM searchHistory";
            }
        };
    }

    @Override
    public Object loadRecentHistories(Continuation<? super List<SearchHistory>> continuation) {
        try {
            // Zero bind arguments. Rows come newest first: addTime values 100, 300 and 200 are
            // returned as 300, 200, 100.
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM searchHistory order by addTime desc", 0);
            // Passed to CoroutinesRoom.execute so that cancelling the calling coroutine can
            // interrupt the running query.
            final CancellationSignal _cancellationSignal = new CancellationSignal();
            RoomDatabase db = this.__db;
            Callable<List<SearchHistory>> _callable = new Callable<List<SearchHistory>>() {
                @Override
                public List<SearchHistory> call() throws Exception {
                    String _tmpPoiId;
                    String _tmpPoi;
                    String _tmpBuildingName;
                    // false asks for no copy of the cursor, and null attaches no cancellation
                    // signal at this level.
                    Cursor _cursor = DBUtil.query(SearchHistoryDao_Impl.this.__db, _statement, false, null);
                    try {
                        // Columns are looked up by name once, before the loop; a missing column
                        // throws instead of reading the wrong index.
                        int _cursorIndexOfPoiId = CursorUtil.getColumnIndexOrThrow(_cursor, "poiId");
                        int _cursorIndexOfPoi = CursorUtil.getColumnIndexOrThrow(_cursor, "poi");
                        int _cursorIndexOfBuildingName = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingName");
                        int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
                        // The list is presized to the row count, so it does not grow while rows
                        // are added.
                        List<SearchHistory> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            if (_cursor.isNull(_cursorIndexOfPoiId)) {
                                _tmpPoiId = null;
                            } else {
                                _tmpPoiId = _cursor.getString(_cursorIndexOfPoiId);
                            }
                            if (_cursor.isNull(_cursorIndexOfPoi)) {
                                _tmpPoi = null;
                            } else {
                                _tmpPoi = _cursor.getString(_cursorIndexOfPoi);
                            }
                            // The stored text is turned back into a Poi before the row object is
                            // built.
                            Poi _tmpPoiInfo = SearchHistoryDao_Impl.this.__typeConverters.toPoiInfo(_tmpPoi);
                            if (_cursor.isNull(_cursorIndexOfBuildingName)) {
                                _tmpBuildingName = null;
                            } else {
                                _tmpBuildingName = _cursor.getString(_cursorIndexOfBuildingName);
                            }
                            // addTime is NOT NULL, so it is read without a null check.
                            long _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
                            _result.add(new SearchHistory(_tmpPoiId, _tmpPoiInfo, _tmpBuildingName, _tmpAddTime));
                        }
                        return _result;
                    } finally {
                        // Both run even if a conversion throws: the cursor is closed and the
                        // statement goes back to the pool for reuse.
                        _cursor.close();
                        _statement.release();
                    }
                }
            };
            Object _result;
            // Runs directly inside an open transaction; otherwise dispatches the query and suspends until it completes.
            if (db.isOpen() && db.inTransaction()) {
                _result = _callable.call();
            } else {
                // false marks this as a read that needs no transaction; the coroutine suspends
                // until the callable has run.
                _result = CoroutinesRoom.execute(db, false, _cancellationSignal, _callable, continuation);
            }
            return _result;
        } catch (Throwable undeclared$) {
            // rethrow$ lets checked exceptions from call() escape unchanged rather than wrapped.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public Object insertSearchHistory(final SearchHistory[] history, Continuation<? super List<Long>> continuation) {
        // true marks the work as transactional, so Room runs it on its transaction executor and
        // the inner begin/end pairs with that.
        return CoroutinesRoom.execute(this.__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                SearchHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    // Returns one row id per entity in input order; an empty array yields an empty
                    // list, and every insert is rolled back if any one throws.
                    List<Long> result = SearchHistoryDao_Impl.this.__insertionAdapterOfSearchHistory.insertAndReturnIdsList(history);
                    SearchHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return result;
                } finally {
                    SearchHistoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteSearchHistory(final SearchHistory[] history, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SearchHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    // Each entity is deleted by its poiId. An id with no row changes nothing, and
                    // the affected-row count is discarded.
                    SearchHistoryDao_Impl.this.__deletionAdapterOfSearchHistory.handleMultiple(history);
                    SearchHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SearchHistoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object emptyTable(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired before the transaction begins and released only after it ends, so the
                // shared statement is not handed out again while it is still in use.
                SupportSQLiteStatement _stmt = SearchHistoryDao_Impl.this.__preparedStmtOfEmptyTable.acquire();
                SearchHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    SearchHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SearchHistoryDao_Impl.this.__db.endTransaction();
                    SearchHistoryDao_Impl.this.__preparedStmtOfEmptyTable.release(_stmt);
                }
            }
        }, continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        // Empty because the one converter this DAO uses is the TypeConverters instance it builds
        // itself.
        return Collections.emptyList();
    }

    /**
     * T is inferred as an unchecked type at the call site, so checked exceptions pass the compiler
     * unchanged; the method never returns, and its return type only lets callers write `throw`.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
