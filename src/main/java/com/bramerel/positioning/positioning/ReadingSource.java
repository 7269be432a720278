/*
 * Abstract source that fans each LocationFix out to registered ReadingListeners. Subclasses supply
 * start, stop and handleReading, and may override onStatus.
 */
package com.bramerel.positioning.positioning;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ReadingSource extends DataSource {

    public final AtomicBoolean running = new AtomicBoolean(false);
    public final List<ReadingListener> listeners = new ArrayList<>();

    public abstract void start();

    public abstract void stop();

    public void onStatus(PositioningSource s) {
        // No-op by default
    }

    public void addListener(ReadingListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners are called in registration order on the caller's thread. One that throws stops the
     * rest from being notified.
     */
    public void notifyListeners(LocationFix reading) {
        reading.toString();
        // Broadcast to all listeners
        for (ReadingListener listener : listeners) {
            listener.onLocationChanged(reading);
        }
    }


    public abstract void handleReading(LocationFix reading);
}
