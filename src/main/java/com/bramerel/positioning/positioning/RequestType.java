/*
 * A single request type; GLOBAL_LOCATE is the only value.
 */
package com.bramerel.positioning.positioning;

public enum RequestType {
  GLOBAL_LOCATE
}
