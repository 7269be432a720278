package com.bramerel.positioning.positioning;

/**
 * Reading of the MagneticField. Extends {@link MagneticFieldUncalibratedReading}; its builder also
 * takes the accuracy of the reading.
 */
public class MagneticFieldReading extends MagneticFieldUncalibratedReading {

  private final int accuracy;

  /**
   * Accuracy is copied from the builder's own private field into this class.
   */
  public MagneticFieldReading(MagneticFieldReadingBuilder<?, ?> b) {
    super(b);
    this.accuracy = b.accuracy;
  }

  public int getAccuracy() {
    return this.accuracy;
  }

  /**
   * The wildcard types hide MagneticFieldReadingBuilderImpl. Chained setters still return that
   * concrete builder.
   */
  public static MagneticFieldReadingBuilder<?, ?> builder() {
    return new MagneticFieldReadingBuilderImpl();
  }

  /**
   * Overrides the inherited type so calibrated readings report MagneticField and not the
   * uncalibrated type.
   */
  @Override
  public SensorType getType() {
    return SensorType.MagneticField;
  }

  /**
   * A builder that needs to be extended for use with the MagneticFieldReading class
   *
   * @param <C> The {@link MagneticFieldReading} class
   * @param <B> The builder class
   */
  public static abstract class MagneticFieldReadingBuilder<C extends MagneticFieldReading, B extends MagneticFieldReadingBuilder<C, B>>
          extends MagneticFieldUncalibratedReading.MagneticFieldUncalibratedReadingBuilder<C, B> {
    /**
     * Stays 0 if accuracy() is never called.
     */
    private int accuracy;

    public B accuracy(int accuracy) {
      this.accuracy = accuracy;
      return self();
    }

    /**
     * Lets inherited setters return the concrete builder, so chaining keeps the subclass methods.
     */
    @Override
    public abstract B self();

    public abstract C build();

    @Override
    public String toString() {
      return "MagneticFieldReading.MagneticFieldReadingBuilder(super="
              + super.toString()
              + ", accuracy="
              + this.accuracy
              + ")";
    }
  }

  /**
   * The concrete builder that closes the generic recursion, with C and B fixed to real types.
   */
  public static final class MagneticFieldReadingBuilderImpl
          extends MagneticFieldReadingBuilder<MagneticFieldReading, MagneticFieldReadingBuilderImpl> {
    public MagneticFieldReadingBuilderImpl() {}

    @Override
    public MagneticFieldReadingBuilderImpl self() {
      return this;
    }

    @Override
    public MagneticFieldReading build() {
      return new MagneticFieldReading(this);
    }
  }
}
