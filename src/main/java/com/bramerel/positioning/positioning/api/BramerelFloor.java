package com.bramerel.positioning.positioning.api;

import lombok.Data;

/**
 * A floor of a building, as the positioning server returns it and as listeners receive it.
 */
@Data
public class BramerelFloor {
  private String id;
  private int ordinal;
  private String code;
}
