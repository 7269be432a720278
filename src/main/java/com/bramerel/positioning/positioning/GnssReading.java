/*
 * Packages a list of Android GnssMeasurement objects as a Reading whose type is SensorType.Gnss.
 * Instances come from builder(): withGnssMeasurements stores the list on the builder, build()
 * passes the builder to the constructor, and the constructor takes the builder's list reference
 * into a final field. The builders use a self-referencing generic type so chained calls keep the
 * concrete builder type through the Reading builder hierarchy.
 */
package com.bramerel.positioning.positioning;

import android.location.GnssMeasurement;

import java.util.List;

public class GnssReading extends Reading {

  private final List<GnssMeasurement> gnssMeasurements;

  /**
   * The list is not copied, so later changes made through the caller's reference to it show up in
   * the reading.
   */
  public GnssReading(GnssReadingBuilder<?, ?> b) {
    super(b);
    this.gnssMeasurements = GnssReadingBuilder.gnssMeasurementsOf(b);
  }

  public static GnssReadingBuilder<?, ?> builder() {
    return new GnssReadingBuilderImpl();
  }

  @Override
  public SensorType getType() {
    return SensorType.Gnss;
  }

  /**
   * C is the reading type built and B the concrete builder; self() lets withGnssMeasurements
   * return B so chains keep the subclass type.
   */
  public abstract static class GnssReadingBuilder<C extends GnssReading, B extends GnssReadingBuilder<C, B>> extends
      ReadingBuilder<C, B> {

    public List<GnssMeasurement> gnssMeasurements;

    public static List gnssMeasurementsOf(
        GnssReadingBuilder b) {
      return b.gnssMeasurements;
    }

    @Override
    public String toString() {
      return "GnssReading.GnssReadingBuilder(super=" + super.toString() + ", gnssMeasurements="
          + this.gnssMeasurements + ")";
    }

    public B withGnssMeasurements(List<GnssMeasurement> gnssMeasurements) {
      this.gnssMeasurements = gnssMeasurements;
      return self();
    }

    @Override
    public abstract B self();

    public abstract C build();
  }

  public static final class GnssReadingBuilderImpl extends GnssReadingBuilder<GnssReading, GnssReadingBuilderImpl> {

    public GnssReadingBuilderImpl() {
    }

    @Override
    public GnssReadingBuilderImpl self() {
      return this;
    }

    @Override
    public GnssReading build() {
      return new GnssReading(this);
    }
  }
}
