/*
 * Runs one of several callbacks chosen by an integer kind, casting the two stored objects to the
 * argument types of that case. Most cases pass both objects to a static method on a map, crash or
 * positioning class. Kind 1 treats first as a map entry whose key is an event handler. Kinds 7 and
 * above, and negative kinds, fall to the default, which feeds a sensor reading to a positioning
 * agent.
 */
package app.tasks;

import androidx.fragment.app.strictmode.Violation;

import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegion$setObserver$1;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mapbox.mapboxsdk.snapshotter.MapSnapshotter;
import com.bramerel.barrierfree.page.utils.CrashHandler;
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;
import com.bramerel.map.mapxusmap.IndoorMapManager;
import com.bramerel.positioning.positioning.PositioningAgent;
import com.bramerel.positioning.positioning.SensorReading;

import checks.NullChecks;

import events.Event;
import events.EventHandler;

import java.util.Map;

/**
 * 任务分发的runnable
 *
 */
public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ViolationReporter.Policy policy = (ViolationReporter.Policy) first;
                Violation violation = (Violation) second;
                // Both arguments are null-checked before the policy's listener is told; the
                // violation itself is not passed to onViolation.
                NullChecks.checkParameter(policy, "$policy");
                NullChecks.checkParameter(violation, "$violation");
                policy.listener.onViolation();
                return;
            // Only the entry's key is used, as the handler that receives second as its event; the
            // entry's value is ignored.
            case 1:
                ((EventHandler) ((Map.Entry) first).getKey()).handle((Event) second);
                return;
            case 2:
                OfflineManager.d((OfflineManager.MergeOfflineRegionsCallback) first, (String) second);
                return;
            case 3:
                OfflineRegion$setObserver$1.c((OfflineRegion.OfflineRegionObserver) first, (OfflineRegionStatus) second);
                return;
            case 4:
                MapSnapshotter.a((MapSnapshotter) first, (String) second);
                return;
            case 5:
                CrashHandler.handleCrash((CrashHandler) first, (Throwable) second);
                return;
            case 6:
                IndoorMapManager.notifyBuildingChanged((IndoorMapManager) first, (IndoorBuilding) second);
                return;
            // Reached for any kind above 6 or below 0, so a wrong kind becomes a cast failure
            // here.
            default:
                PositioningAgent.onReading((PositioningAgent) first, (SensorReading) second);
        }
    }

    /**
     * Argument order is first, second, kind; a mismatched pairing is only detected when run
     * performs its casts.
     */
    public DispatchTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

}
