/*
 * Runs periodic or back-to-back Wi-Fi scans and turns each batch of results into a WifiReading.
 * The rate given at creation picks the mode: -1 registers nothing and never scans, 0 requests the
 * next scan as soon as results arrive, and a positive rate drives a Timer with that period. Each
 * results broadcast goes through processScanResults, which drops entries unchanged since the
 * previous batch and passes the rest on through notifyReading. The time of the last timed scan is
 * loaded from CacheDatabase at construction and saved on stop, so start can keep the interval
 * across instances.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.bramerel.positioning.utils.cache.CacheDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class WifiSensor extends SensorBase {

    @SuppressLint("StaticFieldLeak")
    public static volatile WifiSensor instance;
    public final WifiManager wifiManager;
    public final CacheDatabase cacheDatabase;
    public final BroadcastReceiver scanReceiver;

    public AtomicLong lastScanTime = new AtomicLong(0);
    /**
     * Read by the receiver to decide whether to restart the timer. The receiver clears it once it
     * has rescheduled.
     */
    public boolean scanScheduled;
    public boolean receiverRegistered;

    public Timer scanTimer;

    public boolean scanPending;

    /**
     * Set by start when the first timed scan is delayed. The timer task clears it when it runs.
     */
    public AtomicBoolean scanInProgress = new AtomicBoolean(false);

    /**
     * Maps each BSSID to its result from the latest batch that produced a reading. Null until
     * then.
     */
    public Map<String, ScanResult> lastResults;

    /**
     * Returns the shared sensor. A different interval replaces it with a new instance, and this
     * method stops the one it replaces.
     */
    public static WifiSensor getInstance(Context context, int scanInterval) {
        // Double-checked locking
        if (instance == null) {
            // Acquire a class-level lock
            synchronized (WifiSensor.class) {
                // Check again within the lock
                if (instance == null) {
                    instance = new WifiSensor(context, scanInterval);
                }
            }
        } else {
            // Acquire a class-level lock
            synchronized (WifiSensor.class) {
                // The lock is taken on every call that finds an instance, so the comparison and
                // replacement are atomic. Example: holding rate 5000 and asking for 10000 stops
                // the old sensor and returns a new one.
                if (instance.rate != scanInterval) {
                    // If the interval is different, create a new instance
                    instance.stop();
                    instance = new WifiSensor(context, scanInterval);
                }
            }
        }
        return instance;
    }

    public WifiSensor(Context appContext, int scanIntervalMs) {
        context = appContext;
        cacheDatabase = CacheDatabase.getInstance(context);
        // With nothing saved, this is 0, so the elapsed time exceeds any rate and the first timed
        // scan runs without delay.
        lastScanTime.set(cacheDatabase.cacheDao().getLastScanWifi() != null ? cacheDatabase.cacheDao().getLastScanWifi().getScanTime() : 0);
        rate = scanIntervalMs;
        type = SensorType.Wifi;
        wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Cleared first, and set again only when this broadcast starts another scan.
                scanPending = false;
                final long scanTime = System.currentTimeMillis();
                if (scanIntervalMs == 0) {
                    // Interval 0: start the next scan as soon as results arrive
                    triggerScan(WifiSensor.this);
                    scanPending = true;
                } else if (isScanScheduled(WifiSensor.this)) {
                    // Restart the timer relative to the last timed scan and scan right away
                    long remainingTime = scanIntervalMs * 2 - (System.currentTimeMillis() - getLastScanTime(WifiSensor.this).get());
                    scheduleTimer(remainingTime, scanIntervalMs);
                    triggerScan(WifiSensor.this);
                    scanPending = true;
                    scanScheduled = false;
                }
                List<ScanResult> scanResults = wifiManager.getScanResults();
                processScanResults(scanResults, scanTime);
            }
        };
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        if (rate != -1) {
            IntentFilter i = new IntentFilter();
            i.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            context.registerReceiver(scanReceiver, i);
            receiverRegistered = true;
            if (rate > 0) {
                // start a future scan with delay to maintain scan interval
                long scanInterval = System.currentTimeMillis() - lastScanTime.get();
                long delay = scanInterval >= rate ? 0 : rate - scanInterval;
                if (delay > 0) {
                    scanInProgress.set(true);
                }
                scheduleTimer(delay, rate);
            } else if (rate == 0) {
                requestScan();
            }
            if (listener != null) {
                listener.onSensorStarted(type);
            }
        }
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // Saves lastScanTime before tearing down, so the next start or instance can keep the
        // interval.
        cacheDatabase.cacheDao().insertLastScanWifi(new LastScanWifiEntity(lastScanTime.get()));
        cancelTimer();
        if (receiverRegistered) {
            context.unregisterReceiver(scanReceiver);
            receiverRegistered = false;
        }
        if (listener != null) {
            listener.onSensorStopped(type);
        }
    }

    @Override
    public SensorType getType() {
        return type;
    }

    public final void requestScan() {
        // startScan may be refused; retry up to 100 times
        int tryCnt = 0;
        // Retries back to back with no pause, makes at most 100 calls, and stops at the first
        // accepted request. The outcome is not reported.
        while (tryCnt < 100 && !wifiManager.startScan()) {
            tryCnt++;
        }
    }

    public final List<ScanResult> filterNewResults(List<ScanResult> scanResults, Map<String, ScanResult> roundResults) {
        // With no previous batch, every result is new and the input list itself is returned.
        if (roundResults == null || roundResults.isEmpty()) {
            return scanResults;
        } else {
            // Drop results already seen in the previous round with the same timestamp
            List<ScanResult> newResults = new ArrayList<>(scanResults);
            if (!newResults.isEmpty()) {
                Iterator<ScanResult> iterator = newResults.iterator();
                while (iterator.hasNext()) {
                    ScanResult result = iterator.next();
                    // An access point counts as repeated only when both BSSID and result timestamp
                    // match the previous batch. A new timestamp for the same BSSID is kept.
                    if (roundResults.containsKey(result.BSSID) && roundResults.get(result.BSSID).timestamp == result.timestamp) {
                        iterator.remove();
                    }
                }
            }
            return newResults;
        }
    }

    public final void processScanResults(List<ScanResult> scanResults, long scanTime) {
        int scanResultsSize = scanResults.size();
        List<ScanResult> newResults = filterNewResults(scanResults, lastResults);

        if (!newResults.isEmpty()) {
            // The key is BSSID plus SSID, and insertion order follows the scan list. Within one
            // batch, a repeated key keeps the entry with the newest timestamp.
            LinkedHashMap<BssidKey, WifiReading.SignalAttributes> newAttributes = new LinkedHashMap<>();
            for (int i = 0; i < newResults.size(); i++) {
                ScanResult result = newResults.get(i);
                BssidKey bssidKey = new BssidKey(result.BSSID, result.SSID);
                if (newAttributes.containsKey(bssidKey)) {
                    newAttributes.compute(bssidKey, (key, existingAttribute) -> {
                        if (existingAttribute != null && result.timestamp > existingAttribute.getTimestamp()) {
                            return new WifiReading.SignalAttributes(result.level, result.frequency, result.timestamp, System.currentTimeMillis() - SystemClock.elapsedRealtime() + result.timestamp / 1000L);
                        }
                        return existingAttribute;
                    });
                } else {
                    // Converts the boot-relative microsecond timestamp to wall-clock ms. E.g. now
                    // 1,000,000 ms, 50,000 ms since boot and timestamp 45,000,000 µs give
                    // 1,000,000 − 50,000 + 45,000 = 995,000.
                    newAttributes.put(bssidKey, new WifiReading.SignalAttributes(result.level, result.frequency, result.timestamp, System.currentTimeMillis() - SystemClock.elapsedRealtime() + result.timestamp / 1000L));
                }
            }

            WifiReading reading = WifiReading.builder()
                    .macAddressSignalAttributesMap(newAttributes)
                    .setTimestamp(scanTime)
                    .isPartialDuplicated(false)
                    .build();
            // Fewer new results than the batch size means some were filtered as repeats, so the
            // reading is flagged.
            if (newResults.size() != scanResultsSize) {
                reading.setPartialDuplicated(true);
            }
            // Rebuilt from the full batch, repeats included, so the next comparison uses the
            // latest timestamps. When every result was a repeat, nothing is emitted and the old
            // map stays.
            lastResults = new HashMap<>();
            for (ScanResult scanResult : scanResults) {
                lastResults.put(scanResult.BSSID, scanResult);
            }
            notifyReading(reading);
        }
    }

    public final void scheduleTimer(long delay, int interval) {
        // Keeps at most one timer. Timer.schedule repeats with a fixed delay, so a late run pushes
        // later runs back.
        cancelTimer();
        scanTimer = new Timer();
        TimerTask scanTask = new TimerTask() {
            @Override
            public void run() {
                // A Timer whose task throws stops running, so exceptions are swallowed to keep
                // later scans coming.
                try {
                    getLastScanTime(WifiSensor.this).set(System.currentTimeMillis());
                    triggerScan(WifiSensor.this);
                    getScanInProgress(WifiSensor.this).compareAndSet(true, false);
                } catch (Exception ignored) {
                }
            }
        };
        scanTimer.schedule(scanTask, delay, interval);
    }

    public final void cancelTimer() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
    }

    /**
     * These static helpers only delegate to instance members of the given sensor.
     */
    public static void triggerScan(WifiSensor sensor) {
        sensor.requestScan();
    }

    public static void scheduleTimerOf(WifiSensor sensor, long delay, int interval) {
        sensor.scheduleTimer(delay, interval);
    }

    public static boolean isScanScheduled(WifiSensor sensor) {
        return sensor.scanScheduled;
    }

    public static WifiManager getWifiManager(WifiSensor sensor) {
        return sensor.wifiManager;
    }

    public static void processScanResultsOf(WifiSensor sensor, List<ScanResult> scanResults, long scanTime) {
        sensor.processScanResults(scanResults, scanTime);
    }

    public static boolean setScanPending(WifiSensor sensor, boolean scanPending) {
        sensor.scanPending = scanPending;
        return scanPending;
    }

    public static boolean setScanScheduled(WifiSensor sensor, boolean scanScheduled) {
        sensor.scanScheduled = scanScheduled;
        return scanScheduled;
    }

    public static AtomicLong getLastScanTime(WifiSensor sensor) {
        return sensor.lastScanTime;
    }

    public static AtomicBoolean getScanInProgress(WifiSensor sensor) {
        return sensor.scanInProgress;
    }

}
