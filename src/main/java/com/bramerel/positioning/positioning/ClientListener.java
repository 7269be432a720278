package com.bramerel.positioning.positioning;

import com.bramerel.positioning.positioning.model.dto.LatLon;
import com.bramerel.positioning.positioning.model.dto.PositioningResponseBody;

import java.util.Map;

/**
 * Outcomes of PositioningClient's requests, each stamped with the time of the scan sent.
 */
public interface ClientListener {
  void onStateChanged(long millis, IndoorState state);

  void onLocated(RequestType requestType, String buildingId, PositioningSource source,
      Map<LatLon, Double> locationTypeMap, long millis);

  void onResponseBody(PositioningResponseBody body, long millis);
}
