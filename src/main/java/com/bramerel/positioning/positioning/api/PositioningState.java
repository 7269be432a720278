package com.bramerel.positioning.positioning.api;

/**
 * The three states that listeners receive through onStateChange.
 */
public enum PositioningState {
  STOPPED, RUNNING, PAUSED
}
