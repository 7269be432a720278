package com.bramerel.positioning.positioning;

import android.content.Context;

/**
 * A sensor that BramerelSamplingService registers, starts and stops. Each subclass is a singleton
 * that turns platform events into readings and hands them to its listener.
 */
public abstract class SensorBase {
  protected Context context;
  protected SensorType type;
  /**
   * Sampling rate as the subclass reads it: -1 leaves the sensor unregistered, otherwise every
   * rate-th event is published (a scan interval in ms for Wi-Fi, an update interval for GPS).
   */
  protected int rate;
  protected boolean running;
  protected SensorListener listener;

  public abstract void start();

  public abstract void stop();

  public abstract SensorType getType();

  public boolean isRunning() {
    return running;
  }

  public int getMode() {
    return rate;
  }

  public void setCallback(SensorListener listener) {
    this.listener = listener;
  }

  protected void notifyReading(Reading reading) {
    if (listener != null) {
      listener.onReading(reading);
    }
  }

  public interface SensorListener {
    void onSensorStarted(SensorType type);

    void onReading(Reading reading);

    void onSensorStopped(SensorType type);
  }
}
