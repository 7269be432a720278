/*
 * Adds a building id and a floor to a platform Location; the full constructor fills every field at
 * once, and the setters let building and floor be set or cleared later.
 */
package com.bramerel.positioning.positioning.api;

import android.location.Location;

/**
 * A fix delivered to BramerelPositioningListener: a Location with the building and floor it lies
 * in, both null outdoors.
 */
public class BramerelLocation extends Location {
  private String buildingId;
  private BramerelFloor bramerelFloor;

  public BramerelLocation() {
    // The provider name is fixed, so every instance reports the same provider whichever
    // constructor built it.
    super("BramerelPositioning");
  }

  public BramerelLocation(String buildingId, BramerelFloor bramerelFloor, double latitude,
      double longitude, long time, float accuracy) {
    this();
    this.buildingId = buildingId;
    this.bramerelFloor = bramerelFloor;
    setLatitude(latitude);
    setLongitude(longitude);
    setTime(time);
    setAccuracy(accuracy);
  }

  public String getBuildingId() {
    return buildingId;
  }

  public void setBuildingId(String buildingId) {
    this.buildingId = buildingId;
  }

  public BramerelFloor getBramerelFloor() {
    return bramerelFloor;
  }

  public void setBramerelFloor(BramerelFloor bramerelFloor) {
    this.bramerelFloor = bramerelFloor;
  }
}
