/*
 * Reading subtype that carries the raw cellular snapshot array and always reports the Cellular
 * type.
 */
package com.bramerel.positioning.positioning;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Setter
@Getter
@SuperBuilder
public class CellularReading extends Reading {
  private Object[] values;

  @Override
  public SensorType getType() {
    return SensorType.Cellular;
  }
}
