package com.bramerel.positioning.positioning;

/**
 * Sensor settings handed to AgentStateManager and PositioningManager2; none are read yet.
 */
public class SensorConfig {
}
