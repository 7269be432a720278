/*
 * Wraps the device's default accelerometer as one shared SensorBase object. getInstance returns
 * that object, start registers an inner SensorEventListener with SensorManager, and each matching
 * event becomes an AccelerometerReading passed to notifyReading. stop unregisters the same
 * listener, and both start and stop report the change to the inherited listener when one is set.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Accelerometer sensor implementation.
 */
public class AccelerometerSensor extends SensorBase {

  /**
   * Static, so one instance and the Context it holds outlive any caller; volatile so the
   * double-checked read in getInstance sees a fully built object.
   */
  @SuppressLint("StaticFieldLeak")
  private static volatile AccelerometerSensor instance;

  private final SensorManager sensorManager;
  private final Sensor sensor;
  private final SensorEventListener sensorListener;

  public AccelerometerSensor(Context context, int rate) {
    this.context = context;
    this.rate = rate;
    type = SensorType.Accelerometer;

    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    sensorListener = new SensorEventListener() {
      @Override
      public void onSensorChanged(SensorEvent event) {
        // Drops events whose sensor type does not match this sensor's type code.
        if (event.sensor.getType() == type.getCode()) {
          // scannedTime back-dates the wall clock by the event's age: nanoseconds since boot minus
          // the event timestamp, divided by 1,000,000 to give milliseconds, so an event 5,000,000
          // ns old is stamped 5 ms before now.
          notifyReading(AccelerometerReading.builder()
                  .values(event.values)
                  .accuracy(event.accuracy)
                  .setTimestamp(System.currentTimeMillis())
                  .setScannedTime(System.currentTimeMillis() - (SystemClock.elapsedRealtimeNanos() - event.timestamp) / 1000000L)
                  .setSystemTime(event.timestamp)
                  .build());
        }
      }

      @Override
      public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
        // Empty
      }
    };
  }

  public static AccelerometerSensor getInstance(Context context, int rate) {
    // A later call with a different rate reuses the existing object and only changes its rate; the
    // context passed on that call is not used.
    if (instance == null || instance.rate != rate) {
      synchronized (AccelerometerSensor.class) {
        if (instance == null) {
          instance = new AccelerometerSensor(context, rate);
        } else {
          instance.rate = rate;
        }
      }
    }
    return instance;
  }

  @Override
  public void start() {
    running = true;
    // a rate of -1 leaves the sensor unregistered
    if (rate != -1) {
      // Every rate other than -1 registers with the game delay constant, so the stored rate only
      // decides whether registration happens.
      sensorManager.registerListener(sensorListener, sensor,  SensorManager.SENSOR_DELAY_GAME);
      if (listener != null) {
        listener.onSensorStarted(type);
      }
    }
  }

  @Override
  public void stop() {
    running = false;
    sensorManager.unregisterListener(sensorListener, sensor);
    if (listener != null) {
      listener.onSensorStopped(type);
    }
  }

  @Override
  public SensorType getType() {
    return type;
  }
}
