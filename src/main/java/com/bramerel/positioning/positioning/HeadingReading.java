package com.bramerel.positioning.positioning;

/**
 * One step: the heading in degrees with its deviation, and the distance walked in metres with its
 * deviation.
 */
public class HeadingReading {
  private final float bearing;
  private final float bearingDeviation;
  private final double distance;
  private final double distanceDeviation;

  public HeadingReading(float bearing, float bearingDeviation, double distance,
      double distanceDeviation) {
    this.bearing = bearing;
    this.bearingDeviation = bearingDeviation;
    this.distance = distance;
    this.distanceDeviation = distanceDeviation;
  }

  public float getBearing() {
    return bearing;
  }

  public double getDistance() {
    return distance;
  }
}
