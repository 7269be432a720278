package com.bramerel.positioning.positioning;

import com.bramerel.positioning.positioning.api.ErrorInfo;
import com.bramerel.positioning.positioning.model.dto.LatLon;

import java.util.Map;

/**
 * What AgentStateManager hands to each of its listeners: sensor readings, directions, headings
 * built from steps, and the results of PositioningAgent. Each does nothing unless overridden.
 */
public abstract class DataSource {
  public void onReading(Reading reading) {
  }

  public void onDirectionReading(DirectionReading reading) {
  }

  public void onHeading(HeadingReading heading, long timestamp) {
  }

  public void onTick(long tick, boolean isFirstTick) {
  }

  public void onSessionStarted(String id, PositioningSource positioningSource,
      Map<LatLon, Double> fingerprints, long now) {
  }

  public void onError(ErrorInfo errorInfo) {
  }
}
