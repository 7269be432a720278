package com.bramerel.positioning.positioning.api;

/**
 * Taken by the deprecated changeMode, which has no effect; no caller names a mode.
 */
public enum PositioningMode {
}
