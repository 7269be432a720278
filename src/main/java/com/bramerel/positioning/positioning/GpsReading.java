/*
 * Holds one Android Location as a Reading of type SensorType.GPS, created through builder(),
 * withLocation and build() in the same self-typed builder pattern as GnssReading. The constructor
 * takes the builder's Location reference as is, so the reading and the builder share one object,
 * and a null location passes through unchanged.
 */
package com.bramerel.positioning.positioning;

import android.location.Location;

public class GpsReading extends Reading {

  public Location location;

  public GpsReading(GpsReadingBuilder<?, ?> b) {
    super(b);
    location = GpsReadingBuilder.locationOf(b);
  }

  public static GpsReadingBuilder<?, ?> builder() {
    return new GpsReadingBuilderImpl();
  }


  @Override
  public SensorType getType() {
    return SensorType.GPS;
  }

  public Location getLocation() {
    return location;
  }

  /**
   * C is the reading type built and B the concrete builder; self() lets withLocation return B so
   * chained calls keep the subclass type.
   */
  public abstract static class GpsReadingBuilder<C extends GpsReading, B extends GpsReadingBuilder<C, B>> extends
      ReadingBuilder<C, B> {

    public Location location;

    public static Location locationOf(GpsReadingBuilder b) {
      return b.location;
    }

    @Override
    public abstract B self();

    public abstract C build();

    @Override
    public String toString() {
      return "GpsReading.GpsReadingBuilder(super=" + super.toString() + ", location="
          + this.location + ")";
    }

    public B withLocation(Location location) {
      this.location = location;
      return self();
    }
  }

  public static final class GpsReadingBuilderImpl extends GpsReadingBuilder<GpsReading, GpsReadingBuilderImpl> {

    public GpsReadingBuilderImpl() {
    }

    @Override
    public GpsReadingBuilderImpl self() {
      return this;
    }

    @Override
    public GpsReading build() {
      return new GpsReading(this);
    }
  }
}
