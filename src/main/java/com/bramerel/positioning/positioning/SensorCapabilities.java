package com.bramerel.positioning.positioning;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.EnumSet;
import java.util.Set;

/**
 * The sensor types this device can sample.
 */
public class SensorCapabilities {

  /**
   * Every hardware sensor the device lists, plus RotationVectorFused, which BramerelSamplingService
   * builds from a gyroscope and a rotation vector sensor.
   */
  public static Set<SensorType> getAvailableSensors(Context context) {
    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    Set<SensorType> available = EnumSet.noneOf(SensorType.class);
    for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
      SensorType type = SensorType.fromCode(sensor.getType());
      if (type != null) {
        available.add(type);
      }
    }
    if (available.contains(SensorType.Gyroscope) && available.contains(SensorType.RotationVector)) {
      available.add(SensorType.RotationVectorFused);
    }
    return available;
  }
}
