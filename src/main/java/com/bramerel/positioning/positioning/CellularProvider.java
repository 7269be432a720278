/*
 * Listens for telephony signal-strength and cell-info callbacks and, on a subsample of them,
 * publishes a CellularReading holding a 19-slot snapshot of TelephonyManager state. start
 * registers the listener only when both coarse-location and phone-state permissions are granted;
 * stop unregisters it with LISTEN_NONE. The two callbacks share sampleCount, so the interval
 * counts events of both kinds together. getInstance keeps one process-wide instance whose rate
 * later callers can overwrite.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.bramerel.positioning.R;

import java.util.List;

import androidx.core.content.ContextCompat;

public class CellularProvider extends SensorBase {

    /**
     * Singleton returned by getInstance; volatile so the unlocked null check there sees a fully
     * constructed object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile CellularProvider instance;
    private final TelephonyManager telephony;
    private final PhoneStateListener phoneStateListener;
    
    /**
     * Counts callbacks of both kinds since the last start; the modulo test below uses it to thin
     * out publishing.
     */
    private int sampleCount = 0;

    public CellularProvider(Context context, int interval) {
        this.context = context;
        this.rate = interval;

        type = SensorType.Cellular;

        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // The test uses the constructor's interval argument, not rate, so changing rate
                // through getInstance leaves the subsampling as it was. With interval 3, events 0,
                // 3 and 6 publish and events 1, 2, 4 and 5 only advance the counter.
                if (interval == 1 || sampleCount % interval == 0) {
                    notifyReading(CellularReading.builder()
                            .values(collectCellInfo())
                            .setTimestamp(System.currentTimeMillis())
                            .build());
                }
                sampleCount++;
            }

            @Override
            public void onCellInfoChanged(List<CellInfo> cellInfo) {
                if (interval == 1 || sampleCount % interval == 0) {
                    notifyReading(CellularReading.builder()
                            .values(collectCellInfo())
                            .setTimestamp(System.currentTimeMillis())
                            .build());
                }
                sampleCount++;
            }
        };
    }

    @Override
    public void start() {
        running = true;
        // With rate -1, running becomes true but nothing is registered and no start is reported to
        // the listener.
        if (rate != -1) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_INFO);

                // Resetting to 0 means the first event after start always publishes, since 0 %
                // interval is 0.
                sampleCount = 0;
            } else {
                context.getString(R.string.lacks_permission);
                // Without both permissions, start undoes running and returns before
                // onSensorStarted, so the listener never hears of a start.
                running = false;
                return;
            }

            if (listener != null)
                listener.onSensorStarted(type);
        }
    }

    @Override
    public void stop() {
        running = false;

        // stop unregisters and reports a stop even when start never registered anything.
        if (phoneStateListener != null)
            telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        if (listener != null)
            listener.onSensorStopped(type);
    }

    @Override
    public SensorType getType() {
        return type;
    }

    /**
     * Slot 0 is the capture time and slots 1 to 18 hold TelephonyManager getters in a fixed order;
     * readers pick values by index, so reordering the calls changes what each slot means.
     */
    private Object[] collectCellInfo() {
        Object[] result = new Object[19];

        result[0] = System.currentTimeMillis();

        result[1] = telephony.getAllCellInfo();
        result[2] = telephony.getCallState();
        result[3] = telephony.getCellLocation();
        result[4] = telephony.getDataActivity();
        result[5] = telephony.getDataState();
        result[6] = telephony.getDeviceSoftwareVersion();
        result[7] = telephony.getGroupIdLevel1();
        result[8] = telephony.getLine1Number();
        result[9] = telephony.getNetworkCountryIso();
        result[10] = telephony.getNetworkOperator();
        result[11] = telephony.getNetworkOperatorName();
        result[12] = telephony.getNetworkType();
        result[13] = telephony.getPhoneType();
        result[14] = telephony.getSimCountryIso();
        result[15] = telephony.getSimOperator();
        result[16] = telephony.getSimOperatorName();
        result[17] = telephony.getSimSerialNumber();
        result[18] = telephony.getSimState();

        return result;
    }

    /**
     * Later calls that find an instance already built get it back with their interval. The
     * context passed to them is ignored.
     */
    public static CellularProvider getInstance(Context context, int interval) {
        // The unlocked check skips locking when an instance exists and its rate already matches;
        // inside the lock the instance is either created or has only its rate overwritten.
        if (instance == null || instance.rate != interval) {
            synchronized (CellularProvider.class) {
                if (instance == null) {
                    instance = new CellularProvider(context, interval);
                } else {
                    instance.rate = interval;
                }
            }
        }
        return instance;
    }
}
