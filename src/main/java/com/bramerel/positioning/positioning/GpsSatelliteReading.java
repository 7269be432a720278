/*
 * A Reading that carries a collection of GpsSatellite objects and reports SensorType.GpsSatellite.
 * It uses a self-typed builder: create() hands out the concrete GpsSatelliteReadingImpl, and
 * setters return self() so chained calls keep the concrete builder type. build() passes the
 * builder to the constructor, which takes over the satellites reference.
 */
package com.bramerel.positioning.positioning;

import android.location.GpsSatellite;

public class GpsSatelliteReading extends Reading {
  private Iterable<GpsSatellite> satellites;

  public GpsSatelliteReading(GpsSatelliteReadingBuilder<?, ?> b) {
    super(b);
    this.satellites = b.satellites;
  }

  public static GpsSatelliteReadingBuilder<?, ?> create() {
    return new GpsSatelliteReadingImpl();
  }

  @Override
  public SensorType getType() {
    return SensorType.GpsSatellite;
  }

  public static final class GpsSatelliteReadingImpl extends GpsSatelliteReadingBuilder<GpsSatelliteReading, GpsSatelliteReadingImpl> {
    public GpsSatelliteReadingImpl() {}
  
    @Override
    public GpsSatelliteReadingImpl self() {
      return this;
    }
  
    @Override
    public GpsSatelliteReading build() {
      return new GpsSatelliteReading(this);
    }
  }

  /**
   * C is the reading type that is built and B is the builder's own type, so setters inherited from
   * ReadingBuilder return B rather than the base builder.
   */
  public abstract static class GpsSatelliteReadingBuilder<C extends GpsSatelliteReading, B extends GpsSatelliteReadingBuilder<C, B>> extends Reading.ReadingBuilder<C,B> {
    public Iterable<GpsSatellite> satellites;

    public B setSatellites(Iterable<GpsSatellite> satellites) {
      this.satellites = satellites;
      return self();
    }

    @Override
    public abstract B self();
  
    public abstract C build();
  
    @Override
    public String toString() {
      return "GpsSatelliteReading.GpsSatelliteReadingBuilder(super=" + super.toString() + ", values=" + this.satellites + ")";
    }
  }
}
