package com.bramerel.positioning.positioning;

import java.util.Arrays;

/**
 * Reading of the MagneticFieldUncalibrated. Extends the {@link Reading} class; its builder
 * takes the sensor values.
 */
public class MagneticFieldUncalibratedReading extends Reading {

  private final float[] values;

  /**
   * There is no builder() here. Instances are built through subclass builders.
   */
  public MagneticFieldUncalibratedReading(MagneticFieldUncalibratedReadingBuilder<?, ?> b) {
    super(b);
    this.values = b.values;
  }

  /**
   * A builder that needs to be extended for use with the MagneticFieldUncalibratedReading class
   *
   * @param <C> The {@link MagneticFieldUncalibratedReading} class
   * @param <B> The builder class
   */
  public static abstract class MagneticFieldUncalibratedReadingBuilder<C extends MagneticFieldUncalibratedReading, B extends MagneticFieldUncalibratedReadingBuilder<C, B>>
          extends Reading.ReadingBuilder<C, B> {
    /**
     * The caller's array is stored as is and not copied, so later changes to it show up here.
     */
    private float[] values;

    public B values(float[] values) {
      this.values = values;
      return self();
    }

    public abstract B self();

    /**
     * Arrays.toString prints the element values, or "null" when values was never set.
     */
    @Override
    public String toString() {
      return "MagneticFieldUncalibratedReading.MagneticFieldUncalibratedReadingBuilder(super="
              + super.toString()
              + ", values="
              + Arrays.toString(this.values)
              + ")";
    }
  }

  @Override
  public SensorType getType() {
    return SensorType.MagneticFieldUncalibrated;
  }
}
