package com.bramerel.positioning.positioning;

/**
 * Sensor settings handed to AgentStateManager and PositioningAgent; none are read yet.
 */
public class SensorConfig {
}
