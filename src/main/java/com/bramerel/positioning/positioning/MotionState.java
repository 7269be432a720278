/*
 * Two values that mark motion as either Walking or Standing.
 */
package com.bramerel.positioning.positioning;

public enum MotionState {
  Walking, Standing
}
