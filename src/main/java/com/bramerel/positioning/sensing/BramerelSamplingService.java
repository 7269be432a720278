/*
 * Runs sensor sampling as a bound Android service: clients bind through LocalBinder, register
 * types with registerSensor, add PositioningListeners, then call startSampling and later
 * stopSampling. Registration checks the device for the needed hardware or system service, gets an
 * instance from the sensor's getInstance factory, attaches the shared sensorCallback and keys the
 * sensor by type in the sensors map. Each start runs on the main looper for GPS types or on a
 * cached thread pool, and in both cases goes through startIfCurrent. Readings flow from the
 * sensors through sensorCallback to every listener, and onStart and onStop fire only when the
 * static samplingActive flag flips.
 */
package com.bramerel.positioning.sensing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.bramerel.positioning.R;
import com.bramerel.positioning.positioning.AccelerometerSensor;
import com.bramerel.positioning.positioning.CellularProvider;
import com.bramerel.positioning.positioning.DirectionProvider;
import com.bramerel.positioning.positioning.GnssPositioning;
import com.bramerel.positioning.positioning.GpsProvider;
import com.bramerel.positioning.positioning.FusedLocationProvider;
import com.bramerel.positioning.positioning.GravitySensorProvider;
import com.bramerel.positioning.positioning.GyroscopeSensorProvider;
import com.bramerel.positioning.positioning.MagneticFieldSensor;
import com.bramerel.positioning.positioning.SensorBase;
import com.bramerel.positioning.positioning.MotionStateProvider;
import com.bramerel.positioning.positioning.PostureDetectorSensor;
import com.bramerel.positioning.positioning.PressureSensor;
import com.bramerel.positioning.positioning.RotationVectorFusedSensor;
import com.bramerel.positioning.positioning.RotationVectorSource;
import com.bramerel.positioning.positioning.RotationVectorSensor;
import com.bramerel.positioning.positioning.StepCounterSensor;
import com.bramerel.positioning.positioning.WifiSensor;
import com.bramerel.positioning.positioning.Reading;
import com.bramerel.positioning.positioning.SensorType;
import com.bramerel.positioning.positioning.PositioningListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Android Service，用于所有sensor的后台采集子类。
 */
public class BramerelSamplingService extends Service {

    /**
     * 传感器列表
     */
    public final ConcurrentHashMap<SensorType, SensorBase> sensors = new ConcurrentHashMap<>();

    /**
     * Static, so the flag is shared by every instance of the service in the process. onCreate and
     * onUnbind clear it, and onBind sets it.
     */
    public static final AtomicBoolean serviceBound = new AtomicBoolean(false);
    /**
     * 是否处于采样状态
     * Current sampling state
     */
    public static final AtomicBoolean samplingActive = new AtomicBoolean(false);
    /**
     * 监听器列表
     */
    public final CopyOnWriteArrayList<PositioningListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Built in onCreate and attached to each sensor by addSensor, so registerSensor relies on
     * onCreate having run first.
     */
    public SensorBase.SensorListener sensorCallback;
    /**
     * Created on demand by startSampling and shut down by stopSampling. The next start replaces a
     * shut-down pool with a new one, so the reference changes between sampling sessions.
     */
    public ExecutorService executor;

    /**
     * Reads the static flag, so it reports binding for any instance of the service in the process,
     * not this one alone.
     */
    public boolean isServiceBound() {
        return serviceBound.get();
    }

    /**
     * 停止所有传感器
     */
    public synchronized void stopAllSensors() {
        if (sensors == null || sensors.isEmpty()) {
            return;
        }
        for (SensorBase sensor : sensors.values()) {
            if (sensor.isRunning()) {
                sensor.stop();
            }
        }
        // Clearing drops every registration, so callers must call registerSensor again before a
        // later startSampling can find anything to start.
        sensors.clear();
    }

    /**
     * 停止采样
     */
    public synchronized void stopSampling() {
        // compareAndSet makes stopping idempotent. A second call, or a call when sampling never
        // started, returns here without touching sensors, executor or listeners.
        if (!samplingActive.compareAndSet(true, false)) {
            return;
        }
        // Unlike stopAllSensors, this leaves the sensors registered, so a later startSampling can
        // restart them without registering again.
        for (SensorBase sensor : sensors.values()) {
            if (sensor.isRunning()) {
                synchronized (this) {
                    sensor.stop();
                    MessageFormat
                            .format("停止{0}采样", sensor.getType().name());
                }
            }
        }
        // shutdown still runs start tasks that were already submitted but accepts no new ones.
        // Those queued tasks then find samplingActive false in startIfCurrent and start nothing.
        executor.shutdown();
        // Listeners hear onStop once per active session, after every running sensor has been
        // stopped.
        for (PositioningListener listener : listeners) {
            listener.onStop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a fresh LocalBinder, but every one resolves to this same service
        // instance.
        serviceBound.set(true);
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The flag is static and can carry over from an earlier instance of the service, so each
        // new instance starts it as unbound.
        serviceBound.set(false);
        // One callback object is shared by all sensors and only fans readings out to the
        // listeners, so a listener added after sampling starts still gets the later readings.
        sensorCallback = new SensorBase.SensorListener() {
            @Override
            public void onSensorStarted(SensorType type) {
                String.format("onStart: %s sensor is successfully started.", type.name());
            }

            @Override
            public void onReading(Reading reading) {
                // Iterating the copy-on-write list sees a snapshot, so listeners added or removed
                // during delivery take effect from the next reading.
                for (PositioningListener listener : listeners) {
                    listener.onReading(reading);
                }
            }

            @Override
            public void onSensorStopped(SensorType type) {
                String.format("onStop: %s sensor is successfully stopped.", type.name());
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopAllSensors runs first and empties the map. When sampling was active, stopSampling
        // then finds no sensors and only resets samplingActive, shuts the executor and calls
        // onStop on the listeners.
        try {
            stopAllSensors();
            stopSampling();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clears only the static bound flag. The sensors and listeners of this instance stay as
        // they are.
        serviceBound.set(false);
        return super.onUnbind(intent);
    }

    /**
     * Registers a sensor that needs to be sampled.
     *
     * @param type          to be registered
     * @return false if the device lacks the hardware the sensor needs
     */
    public boolean registerSensor(SensorType type, int samplingRate) {
        // A type already registered with the same mode returns true without building a new
        // instance. With a different mode the code falls through, and addSensor replaces the map
        // entry; startIfCurrent then ignores any pending start for the replaced instance.
        if (sensors.containsKey(type)) {
            if (sensors.get(type).getMode() == samplingRate) {
                String.format(
                        "registerBramerelSensor: %s already registered.",
                        type.name());
                return true;
            }
        }


        // The list holds the integer type codes that SensorManager reports for this device. The
        // hardware cases below each test it for the codes their sensor needs and return false when
        // none is present.
        List<Integer> typeList = getSensorTypes();

        SensorBase sensor;
        switch (type) {
            // Types with no case of their own reach default and return true without registering
            // anything.
            default :
                break;
            case Wifi: {
                WifiManager manager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (manager == null) {
                    getString(R.string.device_without_wifi);
                    return false;
                }
                // The Wi-Fi sensor is added before the enabled check, so the method returns true
                // even when Wi-Fi stays off. Only a missing WifiManager returns false.
                sensor = WifiSensor.getInstance(getApplicationContext(), samplingRate);

                addSensor(sensor);

                if (!manager.isWifiEnabled()) {
                    try {
                        // Wi-Fi is switched on only when scan-always mode is unavailable. The
                        // SecurityException that setWifiEnabled can throw is caught, so
                        // registration still succeeds.
                        if (!manager.isScanAlwaysAvailable() && !manager.setWifiEnabled(true)) {
                            getString(R.string.wifi_is_not_enable);
                            getString(R.string.please_open_wifi);
                        }
                    } catch (SecurityException e) {
                        getString(R.string.wifi_is_not_enable);
                        getString(R.string.please_open_wifi);
                    }
                }
                break;
            }
            case GPS: {
                LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (manager == null) {
                    getString(R.string.device_without_gps);
                    return false;
                }
                // Registration needs the GPS provider to exist on the device, not to be enabled.
                // With the provider present but switched off, the sensor is still added and true
                // is returned.
                List<String> providers = manager.getAllProviders();
                if (providers != null && providers.size()!= 0
                        && providers.contains(LocationManager.GPS_PROVIDER)) {
                    // The GPS type is served by FusedLocationProvider, while GpsSatellite below
                    // uses GpsProvider. startSampling starts both of them on the main thread.
                    sensor = FusedLocationProvider.getInstance(this, samplingRate);
                    addSensor(sensor);
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        getString(R.string.GPS_is_not_enable);
                        getString(R.string.please_open_gps);
                    }

                } else {
                    getString(R.string.device_without_gps);
                    return false;
                }
                break;
            }
            case GpsSatellite: {
                LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (manager == null) {
                    getString(R.string.device_without_gps);
                    return false;
                }
                List<String> providers = manager.getAllProviders();
                if (providers != null && providers.size()!= 0
                        && providers.contains(LocationManager.GPS_PROVIDER)) {
                    sensor = GpsProvider.getInstance(this, samplingRate);
                    addSensor(sensor);
                } else {
                    getString(R.string.device_without_gps);
                    return false;
                }
                break;
            }
            case Cellular: {
                // Cellular here and Gnss at the end register without any hardware check and return
                // true.
                sensor = CellularProvider.getInstance(this, samplingRate);
                addSensor(sensor);
                break;
            }
            case Accelerometer: {
                if (typeList.contains(1)) {
                    sensor = AccelerometerSensor.getInstance(this, samplingRate);
                    addSensor(sensor);
                } else {
                    getString(R.string.no_sensor);
                    type.name();
                    return false;
                }
                break;
            }
            case MagneticField: {
                if (typeList.contains(2)) {
                    sensor = MagneticFieldSensor.getInstance(this, samplingRate);
                    addSensor(sensor);
                } else {
                    getString(R.string.no_sensor);
                    type.name();
                    return false;
                }
                break;
            }
            case Gyroscope: {
                if (typeList.contains(4)) {
                    sensor = GyroscopeSensorProvider.getInstance(this, samplingRate);
                    addSensor(sensor);
                } else {
                    getString(R.string.no_sensor);
                    type.name();
                    return false;
                }
                break;
            }
            case Pressure: {
                if (typeList.contains(6)) {
                    sensor = PressureSensor.getInstance(this, samplingRate);
                    addSensor(sensor);
                } else {
                    getString(R.string.no_sensor);
                    type.name();
                    return false;
                }
                break;
            }
            case Gravity: {
                if (typeList.contains(9)) {
                    sensor = GravitySensorProvider.getInstance(this, samplingRate);
                    addSensor(sensor);
                } else {
                    getString(R.string.no_sensor);
                    type.name();
                    return false;
                }
                break;
            }
            case Direction: {
                if (typeList.contains(11)) {
                    sensor = DirectionProvider.getInstance(this, samplingRate);
                    addSensor(sensor);
                } else {
                    getString(R.string.no_sensor);
                    type.name();
                    return false;
                }
                break;
            }
            case PostureDetector: {
                if (typeList.contains(3)) {
                    sensor = PostureDetectorSensor.getInstance(this, samplingRate);
                    addSensor(sensor);
                } else {
                    getString(R.string.no_sensor);
                    type.name();
                    return false;
                }
                break;
            }
            case MotionState: {
                if (typeList.contains(1)) {
                    sensor = MotionStateProvider.getInstance(this, samplingRate);
                    addSensor(sensor);
                } else {
                    getString(R.string.no_sensor);
                    type.name();
                    return false;
                }
                break;
            }
            case StepCounter: {
                // StepCounter registers if either code is present, while RotationVectorFused below
                // needs both of its codes.
                if (typeList.contains(1)||typeList.contains(19)) {
                    sensor = StepCounterSensor.getInstance(this, samplingRate);
                    addSensor(sensor);
                } else {
                    getString(R.string.no_sensor);
                    type.name();
                    return false;
                }
                break;
            }
            case GameRotationVector:{
                if (typeList.contains(15)){
                    sensor = RotationVectorSource.getInstance(this, samplingRate);
                    addSensor(sensor);
                } else {
                    getString(R.string.no_sensor);
                    type.name();
                    return false;
                }
                break;
            }
            case RotationVector:{
                if (typeList.contains(11)){
                    sensor = RotationVectorSensor.getInstance(this, samplingRate);
                    addSensor(sensor);
                } else {
                    getString(R.string.no_sensor);
                    type.name();
                    return false;
                }
                break;
            }
            case RotationVectorFused:{
                if (typeList.contains(4)&&typeList.contains(11)){
                    sensor = RotationVectorFusedSensor.getInstance(this, samplingRate);
                    addSensor(sensor);
                } else {
                    getString(R.string.no_sensor);
                    type.name();
                    return false;
                }
                break;
            }
            case Gnss:
                sensor = GnssPositioning.getInstance(this, samplingRate);
                addSensor(sensor);
                break;
        }
        return true;
    }

    public final void addSensor(SensorBase sensor) {
        sensor.setCallback(sensorCallback);
        // put keys by the sensor's own getType, so there is one entry per type. The callback is
        // attached before the sensor becomes visible in the map, so any start made through
        // startSampling already has it.
        sensors.put(sensor.getType(), sensor);
        String.format(
                "registerSensor: %s sensor is successfully registered.",
                sensor.getType().name());
    }

    /**
     * Adds a listener to get notified in case of any findings.
     *
     * @param listener to be notified
     */
    public void addListener(PositioningListener listener) {
        // contains compares with equals, so the same listener is added once and receives each
        // event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            MessageFormat
                    .format("添加监听器{0}", listener.getClass().getName());
        }
    }

    /**
     * Starts sampling for the given registered sensors and notifies listeners.
     */
    public synchronized void startSampling(Set<SensorType> typeList) {
        if (sensors != null && !sensors.isEmpty()) {
        }
        // A null executor on the first start, or one shut down by stopSampling, is replaced by a
        // new cached pool, which can grow a thread for each concurrent start task.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        // Types absent from the map are skipped, and sensors that report running are left alone.
        for (SensorType type : typeList) {
            if (sensors.containsKey(type)) {
                SensorBase sensor = sensors.get(type);
                if (sensor.isRunning()) {
                    String.format(
                            "startSampling: %s has already been started, ignored.",
                            sensor.getType().name());
                } else {
                    // GPS-based sensors are started on the main thread
                    if (SensorType.GPS.equals(sensor.getType())||SensorType.GpsSatellite.equals(sensor.getType())) {
                        // The message runs on the main thread only after the looper gets to it. If
                        // the caller is the main thread, that happens after startSampling returns;
                        // otherwise startIfCurrent waits for the monitor.
                        final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
                            startIfCurrent(sensor);
                            MessageFormat
                                    .format("{0}开始采样", sensor.getType().name());
                            return false;
                        });
                        Message msg = handler.obtainMessage();
                        msg.sendToTarget();
                    } else {
                        // The pool task blocks in startIfCurrent until this synchronized method
                        // returns.
                        executor.submit(() -> {
                            startIfCurrent(sensor);
                            MessageFormat
                                    .format("{0}开始采样", sensor.getType().name());
                        });
                    }

                }
            } else {
                String.format(
                        "startSampling: Please register %s sensor first before start sampling",
                        type.name());
            }
        }

        // The flag is set only after every start is queued. This is safe because each queued start
        // needs this method's monitor, so none can run and see the flag still false. onStart fires
        // only on the false-to-true transition, so repeated calls during a session do not repeat
        // it.
        if (samplingActive.compareAndSet(false, true)) {
            for (PositioningListener listener : listeners) {
                listener.onStart();
            }
        }
    }

    /**
     * Lists every sensor the device reports through Sensor.TYPE_ALL and keeps only the integer
     * type codes, including repeats when a device has several sensors of one type. An empty list
     * makes every hardware-checked case in registerSensor return false.
     */
    public final List<Integer> getSensorTypes(){
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        List<Integer> typeList = new ArrayList<>();
        for (Sensor sensor : sensorList) {
            typeList.add(sensor.getType());
        }
        return typeList;
    }

    /**
     * Runs on the pool or the main thread. Starting is skipped when stopSampling ran first, or
     * when registerSensor has since put a different instance under this type, which is compared by
     * identity.
     */
    private void startIfCurrent(SensorBase sensor) {
        synchronized (this) {
            if (samplingActive.get() && sensors.get(sensor.getType()) == sensor) {
                sensor.start();
            }
        }
    }

    /**
     * Only the listeners go. Sampling continues, and readings reach no one until a listener is
     * added again.
     */
    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * BramerelSamplingService，用于创建客户端连接
     */
    public class LocalBinder extends Binder {
        /**
         * Hands clients the live service object, so in the same process they call registerSensor,
         * addListener and startSampling on it directly.
         */
        public BramerelSamplingService getService() {
            // Return this instance so clients can call public methods
            return BramerelSamplingService.this;
        }
    }
}
