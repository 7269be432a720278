/*
 * Controls positioning through a started and bound BramerelPositioningService and relays its
 * events to registered listeners. start runs sensor and environment checks, then starts and binds
 * the service, and onServiceConnected hands the service the EventHandler and current option before
 * starting positioning. Messages sent to the EventHandler on the main looper use what codes 1 for
 * an ErrorInfo, 2 for a PositioningState, 3 for a LocationFix and 4 for a DirectionReading. state
 * changes only when a type 2 message is handled, so a value read right after posting still shows
 * the old state.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bramerel.positioning.R;
import com.bramerel.positioning.positioning.api.ErrorInfo;
import com.bramerel.positioning.positioning.api.BramerelFloor;
import com.bramerel.positioning.positioning.api.BramerelPositioningListener;
import com.bramerel.positioning.positioning.api.BramerelPositioningOption;
import com.bramerel.positioning.positioning.api.PositioningMode;
import com.bramerel.positioning.positioning.api.PositioningState;
import com.bramerel.positioning.positioning.core.BramerelPositioningService;
import com.bramerel.positioning.positioning.model.state.GpsState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class PositioningManager implements PositioningControl {

  @SuppressLint("StaticFieldLeak")
  public static volatile PositioningManager instance;

  public final Context context;


  /**
   * Written only in EventHandler, so it lags behind any call that posts a state message.
   */
  public final AtomicReference<PositioningState> state;
  /**
   * Passed to the service only in onServiceConnected, so a new option takes effect on the next
   * connection.
   */
  public BramerelPositioningOption option;
  /**
   * The handler clears this list whenever a STOPPED state is handled with listeners present, so
   * listeners must be added again after each stop.
   */
  public List<BramerelPositioningListener> listeners;
  public final EventHandler handler;
  /**
   * Set when the binder connects and not cleared by stop, so the methods also check that the
   * service is still running before using it.
   */
  public BramerelPositioningService service;
  /**
   * True from bindService until onServiceConnected or stop; it lets stop withdraw a bind whose
   * connection has not arrived yet.
   */
  private boolean bindPending;

  public final ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      bindPending = false;
      // The cast to LocalBinder requires the service to run in this process and return that binder
      // type.
      PositioningManager.this.service = ((BramerelPositioningService.LocalBinder) service).getService();
      // initialize comes before startPositioning so the service already has the handler and option
      // when positioning starts.
      PositioningManager.this.service.initialize(handler, option);
      PositioningManager.this.service.startPositioning();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // STOPPED is posted first; the cleanup below runs only if the service object is known and
      // still listed as running.
      handler.obtainMessage(2, PositioningState.STOPPED).sendToTarget();
      if (service != null && ServiceUtils.isServiceRunning(context, BramerelPositioningService.class.getName())) {
        service.stopPositioning();
        handler.obtainMessage(2, PositioningState.STOPPED).sendToTarget();
        // Stop the service.
        Intent intent = new Intent(context, BramerelPositioningService.class);
        context.stopService(intent);
        if (service.isBound()) {
          // Detach our existing connection.
          context.unbindService(serviceConnection);
        }
      }
    }
  };

  /**
   * Constructor
   *
   * @param context The context for positioning
   */
  public PositioningManager(Context context) {
    // Keeping the application context means the static singleton holds a context that outlives
    // activities.
    this.context = context.getApplicationContext();
    listeners = new ArrayList<>();
    state = new AtomicReference<>(PositioningState.STOPPED);
    option = new BramerelPositioningOption();
    // Bound to the main looper, so listener callbacks run on the main thread whichever thread
    // posts the message.
    this.handler = new PositioningManager.EventHandler(Looper.getMainLooper());
  }


  /**
   * Check device sensors, environment and start Bramerel Positioning SDK service
   */
  @Override
  public void start() {
    // Compared with the last handled state; two start calls made before the RUNNING message is
    // handled both get past this check.
    if (state.get().equals(PositioningState.RUNNING)) {
      return;
    }
    // Both checks report through notifyError directly; stop here only acts if a service is running
    // or a bind is pending from an earlier start.
    if (!checkSensors()) {
      stop();
      return;
    }
    if (!checkEnvironment()) {
      stop();
      return;
    }
    bindService();
    // Binding again with the same connection does not call onServiceConnected, so resume here.
    if (state.get().equals(PositioningState.PAUSED) && service != null) {
      service.startPositioning();
    }
    // RUNNING is posted before the service connects; on a first start, positioning itself begins
    // in onServiceConnected.
    handler.obtainMessage(2, PositioningState.RUNNING).sendToTarget();
  }

  /**
   * Resume the service to start positioning
   */
  @Override
  public void resume() {
    // Only valid from PAUSED; if no connected, running service exists, nothing happens and the
    // state stays PAUSED.
    if (!state.get().equals(PositioningState.PAUSED)) {
      return;
    }
    if (service != null && ServiceUtils.isServiceRunning(context, BramerelPositioningService.class.getName())) {
      service.startPositioning();
      handler.obtainMessage(2, PositioningState.RUNNING).sendToTarget();
    }
  }

  /**
   * Pause the service to stop positioning
   */
  @Override
  public void pause() {
    // Only from RUNNING, and only with a connected running service; otherwise the state stays as
    // it was.
    if (!state.get().equals(PositioningState.RUNNING)) {
      return;
    }
    if (service != null && ServiceUtils.isServiceRunning(context, BramerelPositioningService.class.getName())) {
      service.stopPositioning();
      handler.obtainMessage(2, PositioningState.PAUSED).sendToTarget();
    }
  }

  @Override
  public void destroy() {
    // Same as stop: listeners are cleared once the STOPPED message is handled, and the singleton
    // instance is kept.
    stop();
  }


  /**
   * Check device sensors availability
   *
   * @return Sensors availability.
   */
  public boolean checkSensors() {

    SensorManager sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    // The type codes of all sensors are collected so each required type can be looked up with
    // contains.
    List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
    ArrayList<Integer> availableSensorCodes = new ArrayList<>();
    for (Sensor sensor : sensors) {
      availableSensorCodes.add(sensor.getType());
    }

    ArrayList<String> missingSensors = new ArrayList<>();
    if (!availableSensorCodes.contains(Sensor.TYPE_ACCELEROMETER)) {
      missingSensors.add(SensorType.Accelerometer.toString());
    }
    if (!availableSensorCodes.contains(Sensor.TYPE_MAGNETIC_FIELD)) {
      missingSensors.add(SensorType.MagneticField.toString());
    }
    if (!availableSensorCodes.contains(Sensor.TYPE_GYROSCOPE)) {
      missingSensors.add(SensorType.Gyroscope.toString());
    }

    // Location and Wi-Fi are checked as services, not sensors; a null service adds its SensorType
    // name to the missing list.
    LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    if (null == locationManager) {
      missingSensors.add(SensorType.GPS.toString());
    }
    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    if (null == wifiManager) {
      missingSensors.add(SensorType.Wifi.toString());
    }

    if (!missingSensors.isEmpty()) {
      // A missing gyroscope alone is only a warning (code 108) and the check passes. Any other
      // case fails with 105; for example, missing accelerometer and gyroscope lists the
      // accelerometer name first, then the gyroscope.
      if (missingSensors.size() == 1 && missingSensors.contains(SensorType.Gyroscope.toString())) {
        notifyError(new ErrorInfo(108, "Gyro sensor is not found. Direction may be unstable."));
        return true;
      }
      notifyError(new ErrorInfo(105, String.format("Missing sensors : %s", missingSensors)));
      return false;
    }
    return true;

  }


  /**
   * Check whether location, Wi-Fi and network meet the service requirements.
   *
   * @return Environment availability
   */
  public boolean checkEnvironment() {

    boolean available = true;
    // Location state and permissions are checked only when both the device and the app's target
    // SDK are API 23 or higher; the Wi-Fi and network checks below run either way.
    boolean checkPermission = EnvironmentUtils.getSdkVersion() >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    try {
      if (checkPermission) {
        GpsState gpsState = EnvironmentUtils.getGpsState(context);
        String msg = "";
        // A permission problem is reported further down as 102; any other state except
        // GPS_HIGH_ACCURACY is reported right here as 104.
        if (gpsState.equals(GpsState.GPS_NO_GPS_PERMISSION)) {
          String permissionMsg = "requires any one of ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION\n";
          msg += context.getString(R.string.lack_permission);
          msg += permissionMsg;
        } else {
          if (!gpsState.equals(GpsState.GPS_HIGH_ACCURACY)) {
            available = false;
            String gpsMsg = null;
            switch (gpsState) {
              case GPS_OFF:
                gpsMsg = context.getString(R.string.location_off);
                break;
              case GPS_NO_GPS_PROVIDER:
                gpsMsg = context.getString(R.string.no_location_provider);
                break;
              case GPS_MODE_SAVING:
                gpsMsg = context.getString(R.string.wrong_location_accuracy);
                break;
              default:
                break;
            }
            notifyError(new ErrorInfo(104, gpsMsg));
          }
        }
        if (!TextUtils.isEmpty(msg) && !"".equals(msg)) {
          notifyError(new ErrorInfo(102, msg));
          available = false;
        }
      }
      // enableWifi may switch Wi-Fi on as a side effect. Codes 1 and 2 have their own messages; 3
      // and any other non-zero code get the Wi-Fi-disabled message.
      int errorCode = EnvironmentUtils.enableWifi(context);
      if (errorCode != 0) {
        String msg;
        switch (errorCode) {
          case 1:
            msg = context.getString(R.string.wifi_scan_no_service);
            break;
          case 2:
            msg = context.getString(R.string.wifi_scan_no_permission);
            break;
          default:
            msg = context.getString(R.string.wifi_disabled);
        }
        notifyError(new ErrorInfo(103, msg));
        available = false;
      }
      // The checks do not stop at the first failure, so one call can report several errors, such
      // as 103 and 101 together, and returns false if any failed.
      if (!EnvironmentUtils.isNetworkAvailable(context)) {
        notifyError(new ErrorInfo(101, context.getString(R.string.network_not_available)));
        available = false;
      }
    } catch (SecurityException e) {
      // A SecurityException from any check is reported as a permission error, and the checks after
      // it are skipped.
      notifyError(new ErrorInfo(102, e.getMessage()));
      available = false;
    }
    return available;
  }

  /**
   * Stop Bramerel Positioning SDK service and notify the state change to listeners.
   */
  public final void stop() {
    // First branch: a connected, running service is stopped and unbound. Second branch: a bind was
    // requested but has not connected, so the request is withdrawn. If neither applies, no STOPPED
    // message is posted and state is unchanged.
    if (service != null && ServiceUtils.isServiceRunning(context, BramerelPositioningService.class.getName())) {
      service.stopPositioning();
      // Stop the service.
      Intent intent = new Intent(context, BramerelPositioningService.class);
      context.stopService(intent);
      if (service.isBound()) {
        // Detach our existing connection.
        context.unbindService(serviceConnection);
      }
      bindPending = false;
      handler.obtainMessage(2, PositioningState.STOPPED).sendToTarget();
    } else if (bindPending) {
      bindPending = false;
      context.unbindService(serviceConnection);
      context.stopService(new Intent(context, BramerelPositioningService.class));
      handler.obtainMessage(2, PositioningState.STOPPED).sendToTarget();
    }
  }

  /**
   * Bind Bramerel Positioning SDK service.
   */
  public final void bindService() {
    Intent intent = new Intent(context, BramerelPositioningService.class);
    // The service is started as well as bound so it keeps running across unbinding. It is only
    // started when it is not already connected and running.
    if (service == null || !ServiceUtils.isServiceRunning(context, BramerelPositioningService.class.getName())) {
      context.startService(intent);
    }
    // Set before bindService so that a stop arriving before onServiceConnected can unbind.
    bindPending = true;
    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * PositioningManager follows singleton pattern.
   *
   * @param context The context
   * @return The unique instance
   */
  public static PositioningManager getInstance(Context context) {
    // Double-checked locking on the volatile field; a context passed after the first call is
    // ignored.
    if (null == instance) {
      synchronized (PositioningManager.class) {
        if (null == instance) {
          instance = new PositioningManager(context);
        }
      }
    }
    return instance;
  }


  /**
   * Set floor value to calculate location.
   *
   * @param floor The floor ground-truth value
   */
  @Override
  public void setFloor(BramerelFloor floor) {
    // Only while RUNNING; otherwise error 108 goes through the handler, which does not stop
    // positioning for that code.
    if (!state.get().equals(PositioningState.RUNNING)) {
      handler.obtainMessage(1, new ErrorInfo(108, context.getString(R.string.invalid_call_running))).sendToTarget();
      return;
    }
    if (service != null && ServiceUtils.isServiceRunning(context, BramerelPositioningService.class.getName())) {
      service.setFloor(BramerelConverter.toFloorData(floor));
    }
  }

  /**
   * You can add one or more listeners for positioning callback
   *
   * @param bramerelPositioningListener A listener to receive callback from {@link
   *                                  BramerelPositioningService}
   * @see #removeListener(BramerelPositioningListener)
   */
  @Override
  public void addListener(BramerelPositioningListener bramerelPositioningListener) {
    if (null == listeners) {
      listeners = new ArrayList<>();
    }
    // Duplicates by equals are ignored, so each listener is notified once per event.
    if (!listeners.contains(bramerelPositioningListener)) {
      listeners.add(bramerelPositioningListener);
    }
  }

  /**
   * Set positioning mode (has no effect; only reports an error when not running)
   *
   * @param mode Positioning mode
   */
  @Deprecated
  @Override
  public void setMode(PositioningMode mode) {
    if (!state.get().equals(PositioningState.RUNNING)) {
      handler.obtainMessage(1, new ErrorInfo(108, context.getString(R.string.invalid_call_running))).sendToTarget();
    }

  }

  /**
   * You can remove a listener as an observer of positioning detection.
   *
   * @param bramerelPositioningListener A listener who received errors, status changes and converted
   *                                  locations.
   */
  @Override
  public void removeListener(BramerelPositioningListener bramerelPositioningListener) {
    if (null != listeners) {
      listeners.remove(bramerelPositioningListener);
    }
  }

  /**
   * Set positioning option to adjust the position algorithm
   *
   * @param option Positioning algorithm parameters
   */
  @Deprecated
  @Override
  public void setOption(BramerelPositioningOption option) {
    this.option = option;
  }


  /**
   * Notify registered listeners of an error.
   *
   * @param error An error information including code and message.
   */
  public final void notifyError(ErrorInfo error) {
    // Calls listeners on the caller's thread and bypasses the handler, so errors sent here never
    // trigger stop, unlike type 1 messages.
    if (null != listeners) {
      for (BramerelPositioningListener listener : listeners) {
        listener.onError(error);
      }
      String log = String.format("onErrorChange: Error code %s, msg %s", error.getErrorCode(), error.getErrorMessage());
    }
  }

  public class EventHandler extends Handler {
    public EventHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      // Messages that arrive when no listeners are registered are dropped, except that state
      // messages still update state.
      if (msg.what == 2) {
        // Type 2 updates state before the listener check, so state changes are kept even when no
        // listener would be notified.
        state.set((PositioningState) msg.obj);
      }
      if (listeners != null && !listeners.isEmpty()) {
        switch (msg.what) {
          case 1:
            //ErrorInfo
            final ErrorInfo err = (ErrorInfo) msg.obj;
            final String log = String.format("handleMessage: Error code %d, msg %s", err.getErrorCode(), err.getErrorMessage());
            for (BramerelPositioningListener listener : listeners) {
              listener.onError(err);
            }
            // 108 marks a non-fatal warning; every other error code stops the service.
            if (err.getErrorCode() != 108) {
              stop();
            }
            break;
          case 2:
            //PositioningState
            state.set((PositioningState) msg.obj);
            for (BramerelPositioningListener listener : listeners) {
              listener.onStateChange(state.get());
            }
            if (state.get().equals(PositioningState.STOPPED)) {
              listeners.clear();
            }
            String strLog = String.format("handleMessage: Position State change %s", msg.obj);
            break;
          case 3:
            for (BramerelPositioningListener listener : listeners) {
              // Each listener receives its own location converted by BramerelConverter from the
              // same LocationFix.
              listener.onLocationChange(BramerelConverter.toBramerelLocation((LocationFix) msg.obj));
            }
            LocationFix location = (LocationFix) msg.obj;
            String loglog = String.format("handleMessage: Location change to lat %f, lon %f, floor %s, accuracy %f", location.getLatitude(), location.getLongitude(), location.getFloor() == null ? "null" : location.getFloor().getCode(), location.getAccuracy());
            break;
          case 4:
            // Orientation updates are dropped unless RUNNING; only the first value of the
            // direction reading is passed on, together with its accuracy.
            if (state.get().equals(PositioningState.RUNNING)) {
              DirectionReading directionData = (DirectionReading) msg.obj;
              for (BramerelPositioningListener listener : listeners) {
                listener.onOrientationChange(directionData.getValues()[0], directionData.getAccuracy());
              }
            }
            break;
          default:
            break;
        }
      }
    }

  }
}
