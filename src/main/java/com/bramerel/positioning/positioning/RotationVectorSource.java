/*
 * Turns the game rotation vector sensor into GameRotationVectorReading values for a shared
 * SensorBase source. The sensor listener converts each event to a quaternion and stores it in the
 * orientation field with the latest accuracy. processOrientation then publishes every rate-th
 * sample through notifyReading. start registers the listener at SENSOR_DELAY_GAME and resets the
 * sample counter; stop unregisters it.
 */
package com.bramerel.positioning.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Game rotation vector implementation
 */
public class RotationVectorSource extends SensorBase {

  @SuppressLint("StaticFieldLeak")
  public static volatile RotationVectorSource instance;

  public final SensorManager sensorManager;

  public final List<Sensor> sensors;
  public final SensorEventListener sensorListener;
  public int sampleCount;

  public final Quaternion orientation;
  public int sampleInterval;
  private int sensorAccuracy;

  /**
   * The first caller's sampleInterval sets the rate. A later call with another sampleInterval
   * replaces the rate of the existing instance.
   */
  public static RotationVectorSource getInstance(Context context, int sampleInterval) {
    // As in the other singletons, a differing sampleInterval only overwrites rate on the existing
    // instance; the context and sensor list from the first call remain.
    if (instance == null || instance.rate != sampleInterval) {
      synchronized (RotationVectorSource.class) {
        if (instance == null) {
          instance = new RotationVectorSource(context, sampleInterval);
        } else {
          instance.rate = sampleInterval;
        }
      }
    }
    return instance;
  }

  public RotationVectorSource(Context context, int sampleInterval) {
    super();

    orientation = new Quaternion();
    sensors = new ArrayList<>();
    sampleCount = 0;
    this.context = context;
    this.rate = sampleInterval;
    this.type = SensorType.GameRotationVector;
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR));
    sensorListener = new SensorEventListener() {
      @Override
      public void onSensorChanged(SensorEvent sensorEvent) {
        // Only events whose sensor type equals this source's SensorType code are handled.
        if (sensorEvent.sensor.getType() == type.getCode()) {
          float[] quaternion = new float[4];
          // getQuaternionFromVector fills the array as w, x, y, z; the set call below passes x, y,
          // z and then the negated w.
          SensorManager.getQuaternionFromVector(quaternion, sensorEvent.values);
          sensorAccuracy = sensorEvent.accuracy;
          getOrientation().set(quaternion[1], quaternion[2], quaternion[3], -quaternion[0]);
          processOrientation(getOrientation());
        }
      }

      @Override
      public void onAccuracyChanged(Sensor sensor, int i) {
        // Nothing
      }
    };
  }

  @Override
  public void start() {
    running = true;
    // -1 means no sensor is to be used
    if (rate != -1) {
      for (Sensor sensor : sensors) {
        // The delivery rate is always SENSOR_DELAY_GAME; rate only thins out what is published,
        // not how often the sensor fires.
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        sampleCount = 0;
      }
      if (listener != null) {
        listener.onSensorStarted(type);
      }
    }
  }

  @Override
  public void stop() {
    running = false;
    for (Sensor sensor : sensors) {
      sensorManager.unregisterListener(sensorListener, sensor);
    }
    if (listener != null) {
      listener.onSensorStopped(type);
    }
  }

  /**
   * Publishes a reading for every rate-th sample.
   *
   * @param rotationVector Rotation vector (orientation, quaternion)
   */
  public final void processOrientation(Quaternion rotationVector) {
    // rate must not be 0, as sampleCount % 0 throws ArithmeticException. With rate 3, samples 0,
    // 3, 6 and so on are published, and the others only advance the counter.
    if (rate == 1 || sampleCount % rate == 0) {
      // Negate the scalar component of the quaternion
      Vector4 orientation = rotationVector.clone();
      orientation.setWValue(-orientation.getW());
      notifyReading(GameRotationVectorReading.builder()
        .setTimestamp(System.currentTimeMillis())
        .values(orientation.getComponents())
        .accuracy(sensorAccuracy)
        .build());
    }
    sampleCount++;
  }

  private Quaternion getOrientation() {
    return orientation;
  }

  @Override
  public SensorType getType() {
    return type;
  }
}
