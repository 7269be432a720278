/*
 * Keeps the map's ambient tile cache in step with a tile version that the server publishes.
 * fetchCacheVersion requests version.json and compares its tile number with the one saved in the
 * cache_version preferences. When the server's number is higher, it puts that number in the
 * tileVersion field and asks the Mapbox OfflineManager to clear the ambient cache. The field is
 * written to preferences only in the clear's success callback, so a failed clear keeps the old
 * saved number and a later fetch tries again.
 */
package com.bramerel.map.mapxusmap;

import android.content.Context;
import android.content.SharedPreferences;

import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.bramerel.map.mapxusmap.services.model.CacheVersionDto;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;
import retrofit2.Response;

public final class OfflineCacheManager extends CallTracker {
    public static final String CACHE_VERSION_PREFS = "cache_version";
    public static final Companion Companion = new Companion(null);
    public static final String TAG = "CacheManager";
    public static final String TILE_VERSION_KEY = "tile_version";
    public final Context context;
    public final Lazy<SharedPreferences> sharedPreferencesLazy;
    /**
     * Working copy of the tile version: reloaded from preferences on each successful response,
     * raised to the server value before a clear, and read by the clear callback to save it.
     */
    public int tileVersion;
    public final Lazy<CacheVersionService> versionServiceLazy;

    public OfflineCacheManager(Context context) {
        this.context = context;
        final class SharedPreferencesInitializer extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
            SharedPreferencesInitializer() {
                super(0);
            }

            @Override
            public final SharedPreferences invoke() {
                // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
                return contextOf(OfflineCacheManager.this).getSharedPreferences(CACHE_VERSION_PREFS, 0);
            }
        }
        this.sharedPreferencesLazy = LazyKt.lazy(new SharedPreferencesInitializer());
        this.versionServiceLazy = LazyKt.lazy(CacheVersionServiceFactory.INSTANCE);
    }

    /**
     * Static accessors that the inner handler classes use to reach this manager's state; each does
     * a single read, write or call.
     */
    public static final void forwardClearAmbientTiles(OfflineCacheManager manager) {
        manager.clearAmbientTiles();
    }

    public static final int readTileVersion(OfflineCacheManager manager) {
        return manager.tileVersion;
    }

    public static final SharedPreferences prefsOf(OfflineCacheManager manager) {
        return manager.getPrefs();
    }

    public static final void writeTileVersion(OfflineCacheManager manager, int version) {
        manager.tileVersion = version;
    }

    public static final Context contextOf(OfflineCacheManager manager) {
        return manager.context;
    }

    public final void clearAmbientTiles() {
        // The clear finishes later through this callback; onSuccess saves whatever value
        // tileVersion holds at that moment.
        OfflineManager.Companion.getInstance(this.context).clearAmbientCache(new OfflineManager.FileSourceCallback() {
            @Override
            public void onError(String message) {
                // Failure is ignored
            }

            @Override
            public void onSuccess() {
                prefsOf(OfflineCacheManager.this).edit().putInt(TILE_VERSION_KEY, readTileVersion(OfflineCacheManager.this)).apply();
            }
        });
    }

    /**
     * Nothing changes locally until the response arrives; a non-successful response or a null body
     * leaves both the field and the preferences as they were.
     */
    public final void fetchCacheVersion() {
        final class CacheVersionResponseHandler extends Lambda implements Function2 {
            CacheVersionResponseHandler() {
                super(2);
            }

            @Override
            public Object invoke(Object obj, Object obj2) {
                handleResponse((Call<CacheVersionDto>) obj, (Response<CacheVersionDto>) obj2);
                return Unit.INSTANCE;
            }

            public final void handleResponse(Call<CacheVersionDto> call, Response<CacheVersionDto> response) {
                if (response.isSuccessful()) {
                    CacheVersionDto cacheVersionDto = response.body();
                    if (cacheVersionDto != null) {
                        OfflineCacheManager offlineCacheManager = OfflineCacheManager.this;
                        // Reloads the saved number into the field, or -1 when none was saved, so
                        // the comparison uses the persisted value and not one left by an earlier
                        // fetch.
                        writeTileVersion(offlineCacheManager, prefsOf(offlineCacheManager).getInt(TILE_VERSION_KEY, -1));
                        // A newer tile version on the server invalidates the ambient cache
                        if (cacheVersionDto.getVersion().getTile() > readTileVersion(OfflineCacheManager.this)) {
                            // The field is set before the clear so that the success callback saves
                            // the new number. Example: saved 3 and server 5 set the field to 5 and
                            // start a clear; on success 5 is saved, and a later fetch reporting 5
                            // does nothing. On a first run the saved -1 makes any server tile of 0
                            // or more trigger a clear.
                            writeTileVersion(OfflineCacheManager.this, cacheVersionDto.getVersion().getTile());
                            forwardClearAmbientTiles(OfflineCacheManager.this);
                        }
                    }
                } else {
                    Objects.toString(response.errorBody());
                }
            }
        }
        enqueueCall(versionService().getCacheVersion(), new CacheVersionResponseHandler(), CacheVersionFailureHandler.INSTANCE);
    }

    public final SharedPreferences getPrefs() {
        SharedPreferences value = this.sharedPreferencesLazy.getValue();
        return value;
    }

    public final CacheVersionService versionService() {
        CacheVersionService value = this.versionServiceLazy.getValue();
        return value;
    }

    /**
     * Cancels the calls handed to enqueueCall; a clear already passed to OfflineManager is not one
     * of them.
     */
    public final void destroy() {
        cancelAll();
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
