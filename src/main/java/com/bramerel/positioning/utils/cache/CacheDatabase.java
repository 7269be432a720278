/*
 * Holds the single Room database of cached positioning state for the process. It is created lazily
 * with double-checked locking on the volatile instance field, and its data is reached through
 * cacheDao.
 */
package com.bramerel.positioning.utils.cache;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bramerel.positioning.positioning.CacheDao;

/**
 * 缓存数据库
 */
public abstract class CacheDatabase extends RoomDatabase {
    public static volatile CacheDatabase instance;
    public abstract CacheDao cacheDao();

    public static CacheDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity, and
                    // allowMainThreadQueries lets DAO calls run on the UI thread.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            CacheDatabase.class, "cache-database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

}
