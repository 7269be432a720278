package com.bramerel.positioning.positioning.api;

/**
 * Receives what PositioningManager's handler delivers: fixes, state changes, errors and the
 * device orientation.
 */
public interface BramerelPositioningListener {
  void onLocationChange(BramerelLocation bramerelLocation);

  void onStateChange(PositioningState positionerState);

  void onError(ErrorInfo errorInfo);

  /**
   * @param orientation heading in degrees
   * @param deviation   sensor accuracy status of the direction reading
   */
  void onOrientationChange(float orientation, int deviation);
}
