package com.bramerel.map.mapxusmap.api.map.interfaces;

/**
 * Called once the map view provider has loaded its first style and built the map.
 */
public interface OnImplementBramerelMapReadyCallback {
    void onBramerelMapReady(IBramerelMap bramerelMap);
}
