package com.bramerel.positioning.positioning;

import lombok.Data;

/**
 * The floor a fix lies on, inside the positioning engine; equal id, ordinal and code are the same
 * floor.
 */
@Data
public class PositioningSource {
  private String id;
  private int ordinal;
  private String code;
}
