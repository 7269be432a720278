/*
 * No-op base for IndoorLocationProviderListener. Every callback has an empty body, so a subclass
 * overrides only the events it needs and the rest are ignored.
 */
package com.bramerel.barrierfree.page.utils

import com.bramerel.map.mapxusmap.positioning.ErrorInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import com.bramerel.map.mapxusmap.positioning.IndoorLocationProviderListener

abstract class SimpleIndoorLocationProviderListener : IndoorLocationProviderListener {
    override fun onProviderStarted() {

    }

    override fun onProviderStopped() {

    }

    override fun onProviderError(error: ErrorInfo) {

    }

    override fun onCompassChanged(orientation: Float, sensorAccuracy: Int) {

    }

    override fun onIndoorLocationChange(indoorLocation: IndoorLocation?) {

    }

}
