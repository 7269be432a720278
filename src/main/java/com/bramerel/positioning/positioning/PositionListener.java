package com.bramerel.positioning.positioning;

import com.bramerel.positioning.positioning.api.ErrorInfo;
import com.bramerel.positioning.positioning.model.dto.LatLon;

import java.util.Map;

/**
 * Results of PositioningAgent: a located scan starts a session in a building and floor with
 * its weighted candidate points, a tick tells of an indoor/outdoor change (reset when the stored
 * building is dropped), and errors.
 */
public abstract class PositionListener {
  public abstract void onSessionStarted(String id, PositioningSource positioningSource,
      Map<LatLon, Double> route, long now);

  public abstract void onTick(long tick, boolean isFirstTick);

  public abstract void onError(ErrorInfo errorInfo);
}
