package com.bramerel.map.mapxusmap.api.map;

/**
 * Raised by the map layer for invalid input, such as an illegal coordinate.
 */
public class BramerelMapException extends Exception {
    public BramerelMapException(String message) {
        super(message);
    }
}
