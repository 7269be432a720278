package com.bramerel.positioning.positioning;

/**
 * Receives the readings of BramerelSamplingService and the start and stop of sampling.
 */
public interface PositioningListener {
  void onReading(Reading reading);

  void onStart();

  void onStop();
}
