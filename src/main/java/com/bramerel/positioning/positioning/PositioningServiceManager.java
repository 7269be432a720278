/*
 * Holds the wanted sensor rates, listeners and sensor set while BramerelSamplingService is not
 * connected, and forwards them once it is. setSensors starts and binds the service when it is not
 * running. On connection, the ServiceConnection replays every stored rate and listener into the
 * service before it starts sampling, so values recorded before binding take effect then. The other
 * setters forward straight to a bound, running service and also update the local copies. shutdown
 * tears down in order: sensors, listeners, sampling, the service itself, then the binding.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bramerel.positioning.sensing.BramerelSamplingService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PositioningServiceManager {

  @SuppressLint("StaticFieldLeak")
  private static volatile PositioningServiceManager instance;

  /**
   * Rates per sensor type, replayed on connect; setting the same type twice keeps only the last
   * rate.
   */
  private final Map<SensorType, Integer> sensorRates = new HashMap<>();
  /**
   * Copy-on-write list, so the connection callback can iterate while callers add listeners.
   */
  private final List<PositioningListener> listeners = new CopyOnWriteArrayList<>();
  private Set<SensorType> sensors;
  private BramerelSamplingService samplingService;

  private final Context context;
  private final ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
      BramerelSamplingService.LocalBinder binder = (BramerelSamplingService.LocalBinder) iBinder;
      samplingService = binder.getService();

      for (SensorType sensorType : sensorRates.keySet()) {
        int rate = sensorRates.get(sensorType);
        samplingService.registerSensor(sensorType, rate);
      }

      for (PositioningListener listener : listeners) {
        samplingService.addListener(listener);
      }

      // Runs after rates and listeners are replayed, so sensors are registered and listeners
      // attached before sampling starts.
      samplingService.startSampling(sensors);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      shutdown();
    }
  };

  public static PositioningServiceManager getInstance(Context context) {
    if (instance == null) {
      synchronized (PositioningServiceManager.class) {
        if (instance == null) {
          instance = new PositioningServiceManager(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  public PositioningServiceManager(Context context) {
    this.context = context;
  }

  public void setSensorRate(SensorType type, int rate) {
    // Forwards only when a service reference exists and the service is running; the rate is stored
    // either way for the next connection.
    if (samplingService != null && ServiceUtils.isServiceRunning(context, BramerelSamplingService.class.getName())) {
      samplingService.registerSensor(type, rate);
    }
    sensorRates.put(type, rate);
  }

  public void addListener(PositioningListener listener) {
    if (samplingService != null && ServiceUtils.isServiceRunning(context, BramerelSamplingService.class.getName())) {
      samplingService.addListener(listener);
    }

    // Keeps the local list free of duplicates, so a reconnection adds each listener once.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void setSensors(Set<SensorType> sensors) {
    if (samplingService != null && ServiceUtils.isServiceRunning(context, BramerelSamplingService.class.getName())) {
      samplingService.startSampling(sensors);
    } else {
      this.sensors = sensors;
      bindSamplingService();
    }
  }

  public void startSampling() {
    if (samplingService != null && ServiceUtils.isServiceRunning(context, BramerelSamplingService.class.getName())) {
      samplingService.startSampling(sensors);
    }
  }

  public void pauseSampling() {
    if (samplingService != null && ServiceUtils.isServiceRunning(context, BramerelSamplingService.class.getName())) {
      samplingService.stopAllSensors();
    }
    // With the rates cleared, a later reconnection registers no sensors until setSensorRate is
    // called again.
    sensorRates.clear();
  }

  public void stopListening() {
    if (samplingService != null && ServiceUtils.isServiceRunning(context, BramerelSamplingService.class.getName())) {
      samplingService.clearListeners();
    }
    listeners.clear();
  }

  public void shutdown() {
    // Does nothing if the service never connected or is no longer running.
    if (samplingService != null && ServiceUtils.isServiceRunning(context, BramerelSamplingService.class.getName())) {
      pauseSampling();
      stopListening();
      samplingService.stopSampling();
      Intent serviceIntent = new Intent(context, BramerelSamplingService.class);
      context.stopService(serviceIntent);
      if (samplingService.isServiceBound()) {
        context.unbindService(serviceConnection);
      }
    }
  }

  public final void bindSamplingService() {
    Intent serviceIntent = new Intent(context, BramerelSamplingService.class);
    // Started as well as bound, so the service keeps running apart from this binding;
    // BIND_AUTO_CREATE creates it if needed.
    context.startService(serviceIntent);
    context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
  }
}
