// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.offline.OfflineManager (the real SDK renders
// through native libraries that cannot load under Robolectric). The stand-in map caches no tiles, so
// clearing the ambient cache always succeeds; the callback runs on the main looper, as in the real one.
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class OfflineManager {
    public static final Companion Companion = new Companion();
    private static OfflineManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OfflineManager() {
    }

    public static synchronized OfflineManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineManager();
        }
        return instance;
    }

    public void clearAmbientCache(FileSourceCallback callback) {
        handler.post(callback::onSuccess);
    }

    public interface FileSourceCallback {
        void onSuccess();

        void onError(String message);
    }

    public static final class Companion {
        private Companion() {
        }

        public OfflineManager getInstance(Context context) {
            return OfflineManager.getInstance(context);
        }
    }
}
