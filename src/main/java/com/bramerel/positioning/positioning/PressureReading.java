/*
 * Reading subtype carrying pressure sensor values and their accuracy; it always reports the
 * Pressure type.
 */
package com.bramerel.positioning.positioning;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Setter
@Getter
@SuperBuilder
public class PressureReading extends Reading {

  private float[] values;
  private int accuracy;

  @Override
  public SensorType getType() {
    return SensorType.Pressure;
  }
}
