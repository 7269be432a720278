/*
 * Two values that mark the device as lying Flat or NonFlat.
 */
package com.bramerel.positioning.positioning;

public enum PostureState {
  Flat, NonFlat
}
