package com.bramerel.positioning.positioning;

/**
 * Receives the fixes a ReadingSource (a Kalman filter) publishes.
 */
public interface ReadingListener {
  void onLocationChanged(LocationFix location);
}
