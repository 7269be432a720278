package com.bramerel.positioning.positioning;

import android.location.Location;

/**
 * A fix inside the positioning engine: a Location with the building and floor it lies in, null
 * when unknown.
 */
public class LocationFix extends Location {
  private final String buildingId;
  private final PositioningSource floor;

  public LocationFix(String buildingId, PositioningSource floor, double latitude,
      double longitude, long time, float accuracy) {
    super("BramerelPositioning");
    this.buildingId = buildingId;
    this.floor = floor;
    setLatitude(latitude);
    setLongitude(longitude);
    setTime(time);
    setAccuracy(accuracy);
  }

  public String getBuildingId() {
    return buildingId;
  }

  public PositioningSource getFloor() {
    return floor;
  }
}
