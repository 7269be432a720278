package com.bramerel.positioning.positioning.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.bramerel.positioning.positioning.AgentStateManager;
import com.bramerel.positioning.positioning.DataSource;
import com.bramerel.positioning.positioning.DirectionProvider;
import com.bramerel.positioning.positioning.DirectionReading;
import com.bramerel.positioning.positioning.IndoorNUKFParameters;
import com.bramerel.positioning.positioning.LocationKalmanFilter;
import com.bramerel.positioning.positioning.PositioningServiceManager;
import com.bramerel.positioning.positioning.PositioningSource;
import com.bramerel.positioning.positioning.SensorConfig;
import com.bramerel.positioning.positioning.SensorType;
import com.bramerel.positioning.positioning.api.BramerelPositioningOption;
import com.bramerel.positioning.positioning.api.ErrorInfo;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The positioning engine that PositioningManager starts and binds. Sensor readings from
 * BramerelSamplingService go to AgentStateManager; its PositioningAgent sends each new Wi-Fi
 * scan to the positioning server, and the located scans and the step headings feed a
 * LocationKalmanFilter. Errors (1), fixes (3) and directions (4) are posted to the handler that
 * initialize hands in.
 */
public class BramerelPositioningService extends Service {
  /** Wi-Fi scan interval in ms; each new scan is one positioning request. */
  private static final int WIFI_SCAN_INTERVAL = 5000;
  /** Every DIRECTION_RATE-th orientation sample is published. */
  private static final int DIRECTION_RATE = 5;
  private static final int STEP_RATE = 1;

  private final AtomicBoolean bound = new AtomicBoolean(false);
  private Handler handler;
  private PositioningServiceManager sampling;
  private AgentStateManager agentStateManager;
  private LocationKalmanFilter filter;

  private final DataSource events = new DataSource() {
    @Override
    public void onDirectionReading(DirectionReading reading) {
      handler.obtainMessage(4, reading).sendToTarget();
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
      handler.obtainMessage(1, errorInfo).sendToTarget();
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    sampling = PositioningServiceManager.getInstance(this);
    agentStateManager = new AgentStateManager(this,
        AgentStateManager.Configuration.builder().build(), new SensorConfig());
    filter = new LocationKalmanFilter(IndoorNUKFParameters.builder().build());
    agentStateManager.addListener(filter);
    agentStateManager.addListener(events);
    filter.addListener(fix -> handler.obtainMessage(3, fix).sendToTarget());
    // The first fix sets the magnetic declination of the direction.
    filter.addListener(DirectionProvider.getInstance(getApplicationContext(), DIRECTION_RATE));
  }

  @Override
  public IBinder onBind(Intent intent) {
    bound.set(true);
    return new LocalBinder();
  }

  @Override
  public boolean onUnbind(Intent intent) {
    bound.set(false);
    return super.onUnbind(intent);
  }

  @Override
  public void onDestroy() {
    stopPositioning();
    sampling.shutdown();
    super.onDestroy();
  }

  public boolean isBound() {
    return bound.get();
  }

  public void initialize(Handler handler, BramerelPositioningOption option) {
    this.handler = handler;
  }

  /**
   * Registers the Wi-Fi, direction and step sensors again each time, because stopPositioning
   * unregisters them.
   */
  public void startPositioning() {
    filter.start();
    agentStateManager.reset();
    sampling.addListener(agentStateManager.getSensorListener());
    sampling.setSensorRate(SensorType.Wifi, WIFI_SCAN_INTERVAL);
    sampling.setSensorRate(SensorType.Direction, DIRECTION_RATE);
    sampling.setSensorRate(SensorType.StepCounter, STEP_RATE);
    sampling.setSensors(EnumSet.of(SensorType.Wifi, SensorType.Direction, SensorType.StepCounter));
  }

  public void stopPositioning() {
    sampling.pauseSampling();
    agentStateManager.stop();
    filter.stop();
  }

  /**
   * The floor the user chose: the next request starts from it, and the filter continues on it.
   */
  public void setFloor(PositioningSource floor) {
    agentStateManager.startRoute(floor);
    filter.onStatus(floor);
  }

  public class LocalBinder extends Binder {
    public BramerelPositioningService getService() {
      return BramerelPositioningService.this;
    }
  }
}
