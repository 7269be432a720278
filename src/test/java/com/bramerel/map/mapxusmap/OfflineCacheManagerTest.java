/*
 * Seeds the stored tile version with 2 and has OfflineCacheManager fetch the current version from
 * the server. It then waits until the stored value changes and expects 3.
 */
package com.bramerel.map.mapxusmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;

public class OfflineCacheManagerTest extends MapServiceTestBase {

    @Test
    public void newerTileVersionClearsTheCacheAndIsStored() throws InterruptedException {
        SharedPreferences prefs = context.getSharedPreferences(OfflineCacheManager.CACHE_VERSION_PREFS, 0);
        prefs.edit().putInt(OfflineCacheManager.TILE_VERSION_KEY, 2).apply();

        new OfflineCacheManager(context).fetchCacheVersion();

        // The loop stops as soon as the stored value leaves 2, or after 300 rounds of a 100 ms
        // sleep plus a main-looper idle. The default of 2 also treats a missing key as unchanged.
        for (int i = 0; i < 300 && prefs.getInt(OfflineCacheManager.TILE_VERSION_KEY, 2) == 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, prefs.getInt(OfflineCacheManager.TILE_VERSION_KEY, 2));
    }
}
