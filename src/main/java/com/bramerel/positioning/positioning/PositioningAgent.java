/*
 * Forwards Wi-Fi scans to a PositioningClient and relays its results to PositionListeners.
 * onReading and onLocation queue work on a single-thread executor only while running. The client's
 * callbacks come back through a ResultCallback, created in the constructor, which queues its
 * handlers on the same executor, so dispatching and state updates run one at a time. That callback
 * reaches the lock, executor, ready flag and last building and location through package-private
 * getters. start creates the executor and starts the client; stop stops the client, shuts the
 * executor down and drops the stored building and location.
 */
package com.bramerel.positioning.positioning;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PositioningAgent extends DataSource {

    /**
     * Created anew by each start because a shut-down executor accepts no further tasks; it is
     * replaced and shut down only under lock.
     */
    private ExecutorService executor;
    private final List<PositionListener> listeners = new ArrayList<>();
    private final Lock lock = new ReentrantLock();

    private final Context        context;
    private PositioningClient client;

    private final AtomicBoolean running = new AtomicBoolean(false);
    private final AtomicBoolean ready   = new AtomicBoolean(true);

    /**
     * stop and resetLocation replace these references instead of clearing them, so a holder of an
     * old reference keeps the old value; ResultCallback re-reads them through the getters each
     * time.
     */
    private AtomicReference<String>            lastBuildingId = new AtomicReference<>();
    private AtomicReference<PositioningSource> lastLocation   = new AtomicReference<>();

    public PositioningAgent(Context context, SensorConfig sensorConfig) {
        this.context = context;
        this.client = new PositioningClient(context);
        this.client.addListener(new ResultCallback(this));
    }

    /**
     * Add a position listener
     * @param listener Callback, will be invoked when positioning result returned or some update
     */
    public void addListener(PositionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Start positioning
     */
    public void start() {
        if (running.compareAndSet(false, true)) {
            lock.lock();
            try {
                executor = Executors.newSingleThreadExecutor();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
            ready.compareAndSet(false, true);
            client.start();
        }
    }

    /**
     * Stop positioning
     */
    public void stop() {
        running.set(false);
        client.stop();
        lock.lock();
        try {
            // shutdownNow interrupts the running task and drops queued ones; holding the lock
            // keeps this class and ResultCallback from submitting in between.
            executor.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        lastBuildingId = new AtomicReference<>();
        lastLocation = new AtomicReference<>();
    }

    @Override
    public void onReading(Reading reading) {
        if (!running.get()) {
            return;
        }

        // Only Wi-Fi readings whose partial-duplicate flag is false are forwarded; the cast relies
        // on the type check before it.
        if (reading.getType().equals(SensorType.Wifi)
                && !((WifiReading) reading).isPartialDuplicatedFlag()) {

            lock.lock();
            try {
                // A submit to an executor that is shut down but not yet terminated throws
                // RejectedExecutionException, which the catch prints.
                if (!executor.isTerminated()) {
                    executor.submit(() -> dispatchReading(reading));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }

        }
    }

    public void onLocation(PositioningSource location) {
        if (running.get()) {
            lock.lock();
            try {
                if (!executor.isTerminated()) {
                    executor.submit(() -> storeLocation(location));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }

        }
    }

    private void dispatchReading(Reading reading) {
        reading.getTimestamp();
        Objects.toString(ready);
        client.requestPositioning((WifiReading) reading);
    }

    private void storeLocation(PositioningSource location) {
        lastLocation.set(location);
        // Cancelling the client's tracked call ends its pending request without a listener call,
        // because PositioningClient ignores cancelled calls.
        client.cancel();
        new Gson().toJson(location);
    }

    public final void notifyListeners(boolean reset, long millis) {
        for (PositionListener listener : listeners) {
            listener.onTick(millis, reset);
        }
    }

    public final void resetLocation(long millis) {
        // Listeners hear the reset before the building and location are cleared.
        notifyListeners(true, millis);
        lastBuildingId = new AtomicReference<>();
        lastLocation = new AtomicReference<>();
    }

    Lock getLock() {
        return lock;
    }

    ExecutorService getExecutor() {
        return executor;
    }

    AtomicReference<String> getLastBuildingId() {
        return lastBuildingId;
    }

    AtomicReference<PositioningSource> getLastLocation() {
        return lastLocation;
    }

    AtomicBoolean getReady() {
        return ready;
    }

    AtomicBoolean getRunning() {
        return running;
    }

    List<PositionListener> getListeners() {
        return listeners;
    }

    Context getContext() {
        return context;
    }

}
