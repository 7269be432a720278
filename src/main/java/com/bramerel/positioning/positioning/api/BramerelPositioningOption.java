package com.bramerel.positioning.positioning.api;

/**
 * Positioning algorithm parameters handed to the positioning service; none are read yet.
 */
public class BramerelPositioningOption {
}
