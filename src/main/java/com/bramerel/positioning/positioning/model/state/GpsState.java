package com.bramerel.positioning.positioning.model.state;

/**
 * Location setting as EnvironmentUtils.getGpsState reads it.
 */
public enum GpsState {
  GPS_NO_GPS_PROVIDER, GPS_NO_GPS_PERMISSION, GPS_OFF, GPS_MODE_SAVING, GPS_SENSORS_ONLY,
  GPS_HIGH_ACCURACY
}
