/*
 * Runs one of several unrelated actions chosen by an integer kind, using the two stored objects as
 * arguments. The creator picks the kind and must pass objects of the types that case casts to, or
 * run throws ClassCastException. Some cases act inline, such as notifying table observers or
 * installing a deferred provider. Others forward both objects to a static method. Any kind without
 * its own case, including 3, goes to the positioning callback in the default branch.
 */
package app.tasks;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.d1_2;
import androidx.fragment.app.strictmode.Violation;
import androidx.profileinstaller.ProfileInstallerInitializer;

import providers.DeferredProvider;
import providers.EmptyProvider;

import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineManager$clearAmbientCache$1;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegion$delete$1;
import com.mapbox.mapboxsdk.offline.OfflineRegion$setObserver$1;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.snapshotter.MapSnapshot;
import com.mapbox.mapboxsdk.snapshotter.MapSnapshotter;
import com.bramerel.positioning.positioning.PositioningAgent$ResultCallback;
import com.bramerel.positioning.positioning.model.dto.PositioningResponseBody;

import checks.NullChecks;

import inject.DeferredValue;
import inject.Provider;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import invalidation.TableChangeClient;
import invalidation.TableChangeClient$Callback;
import invalidation.TableChangeClient$OwnObserver;
import invalidation.TableTracker;

/**
 * 任务分发器类
 *
 */
public final class DelegatingTask implements Runnable {

    /**
     * Selects the case in run; first and second are the values that case casts and uses.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Kind 0 rethrows the stored Violation on whichever thread runs this task.
                throw (Violation) second;
            case 1:
                Context context = (Context) second;
                // On API 28 and up the handler comes from ProfileInstallerInitializer.b.a for the
                // main looper; older versions use a plain main-looper Handler.
                Handler handler = Build.VERSION.SDK_INT >= 28
                        ? ProfileInstallerInitializer.b.a(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // posted after a randomized delay of 5 to 6 seconds
                int delay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new d1_2(context, 6), delay + 5000);
                return;
            case 2:
                TableChangeClient this$0 = (TableChangeClient) first;
                String[] tables = (String[]) second;
                int callbackCode = TableChangeClient$Callback.code;
                NullChecks.checkParameter(this$0, "this$0");
                NullChecks.checkParameter(tables, "$tables");
                TableTracker tracker = this$0.tracker;
                // The tables array is copied before notifying, so observers receive a separate
                // array rather than the caller's.
                String[] changedTables = Arrays.copyOf(tables, tables.length);
                // Holding the observers lock for the whole loop keeps other code that synchronizes
                // on it from changing the collection mid-iteration.
                synchronized (tracker.observers) {
                    Iterator<Map.Entry<TableTracker.Observer, TableTracker.ObserverWrapper>> iterator =
                            tracker.observers.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<TableTracker.Observer, TableTracker.ObserverWrapper> entry = iterator.next();
                        TableTracker.Observer key = entry.getKey();
                        TableTracker.ObserverWrapper value = entry.getValue();
                        // the client's own observer is not notified
                        if (!(key instanceof TableChangeClient$OwnObserver)) {
                            value.notifyTables(changedTables);
                        }
                    }
                }
                return;
            case 4:
                DeferredProvider provider = (DeferredProvider) first;
                Provider delegate = (Provider) second;
                // A delegate other than EmptyProvider.INSTANCE means a provider was already
                // installed, so a second call fails before anything changes.
                if (provider.delegate != EmptyProvider.INSTANCE) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                DeferredValue.Handler pending;
                // The pending handler is taken out and the delegate set together under the
                // provider's lock; the handler is then called with the delegate after the lock is
                // released.
                synchronized (provider) {
                    pending = provider.pendingHandler;
                    provider.pendingHandler = null;
                    provider.delegate = delegate;
                }
                pending.onAvailable(delegate);
                return;
            // Kinds 5 to 8 only forward both objects to static methods of the offline map and
            // snapshot classes.
            case 5:
                OfflineManager$clearAmbientCache$1.b((OfflineManager) first, (OfflineManager.FileSourceCallback) second);
                return;
            case 6:
                OfflineRegion.OfflineRegionDeleteCallback callback = (OfflineRegion.OfflineRegionDeleteCallback) second;
                OfflineRegion$delete$1.b((OfflineRegion) first, callback);
                return;
            case 7:
                OfflineRegion.OfflineRegionObserver observer = (OfflineRegion.OfflineRegionObserver) first;
                OfflineRegionError error = (OfflineRegionError) second;
                OfflineRegion$setObserver$1.b(observer, error);
                return;
            case 8:
                MapSnapshotter.b((MapSnapshotter) first, (MapSnapshot) second);
                return;
            // Kind 3 and any other unlisted value land here, casting first as a positioning result
            // callback and second as its response body.
            default:
                PositioningAgent$ResultCallback.deliverResponse((PositioningAgent$ResultCallback) first, (PositioningResponseBody) second);
        }
    }

    /**
     * Stores the objects and the case selector; nothing ties the objects' types to the kind until
     * run casts them.
     */
    public DelegatingTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
