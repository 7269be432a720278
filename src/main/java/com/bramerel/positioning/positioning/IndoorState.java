package com.bramerel.positioning.positioning;

/**
 * Whether the positioning server placed a scan in a building (INDOOR) or not (OUTDOOR).
 */
public enum IndoorState {
  INDOOR, OUTDOOR
}
