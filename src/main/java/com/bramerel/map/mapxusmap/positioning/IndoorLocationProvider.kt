package com.bramerel.map.mapxusmap.positioning

import com.mapbox.mapboxsdk.location.CompassListener
import java.util.concurrent.CopyOnWriteArrayList

abstract class IndoorLocationProvider {

    /**
     * Copy-on-write lists let listeners add or remove themselves during dispatch. Each loop
     * iterates a snapshot.
     */
    private val listeners = CopyOnWriteArrayList<IndoorLocationProviderListener>()
    private val compassListeners = CopyOnWriteArrayList<CompassListener>()

    var lastLocation: IndoorLocation? = null
    var lastCompass = 0F
    var lastAccuracySensorStatus = 0

    abstract fun start()

    abstract fun stop()

    abstract fun isStarted(): Boolean

    /**
     * simpleName is empty for anonymous subclasses.
     */
    val name: String
        get() = "${javaClass.simpleName}"

    abstract fun supportsFloor(): Boolean


    /**
     * Duplicates are ignored, so each listener gets one callback per event.
     */
    fun addListener(listener: IndoorLocationProviderListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: IndoorLocationProviderListener) {
        listeners.remove(listener)
    }

    fun addCompassListener(compassListener: CompassListener) {
        if (!compassListeners.contains(compassListener)) {
            compassListeners.add(compassListener)
        }
    }

    fun removeCompassListener(compassListener: CompassListener) {
        compassListeners.remove(compassListener)
    }

    /**
     * Call this to dispatch an indoor location change event to each of its listeners.
     *
     * @param location the new location
     */
    fun dispatchIndoorLocationChange(location: IndoorLocation?) {
        // Repeats are dropped: same latitude, longitude and building, plus the same floor or the
        // same floorInfo id. With no previous location, it always dispatches.
        lastLocation?.let {
            if (it.latitude == location?.latitude &&
                it.longitude == location.longitude &&
                it.building == location.building &&
                (it.floor == location.floor ||
                    (it.floorInfo?.id != null && it.floorInfo?.id == location.floorInfo?.id))
            ) {
                return
            }
        }

        // lastLocation changes only when an event is actually dispatched.
        lastLocation = location
        for (listener in listeners) {
            listener.onIndoorLocationChange(location)
        }
    }

    /**
     * Call this to dispatch a compass event to each listener.
     *
     * @param rawDegrees      the current azimuth
     * @param accuracy the status of the system's accuracy sensor that is getting included in the
     * compass event.
     */
    fun dispatchCompassChange(rawDegrees: Float, accuracy: Int) {
        // An exception from any listener ends this dispatch without propagating. Listeners after
        // it miss this event.
        try {
            // Values are stored before notifying, so listeners reading lastCompass see the new
            // reading.
            lastCompass = rawDegrees
            lastAccuracySensorStatus = accuracy
            for (listener in listeners) {
                listener.onCompassChanged(rawDegrees, accuracy)
            }
            for (listener in compassListeners) {
                listener.onCompassChanged(rawDegrees)
                listener.onCompassAccuracyChange(accuracy)
            }
        }catch(e:Exception){
            e.message
        }
    }

    /**
     * Call this to dispatch an event to each of its listener indicating a problem with the
     * indoor location implementation.
     *
     * @param errorInfo the error object
     */
    fun dispatchOnProviderError(errorInfo: ErrorInfo?) {
        for (listener in listeners) {
            // errorInfo must be non-null whenever at least one listener is registered.
            listener.onProviderError(errorInfo!!)
        }
    }

    /**
     * Call this to dispatch an event to each of its listeners indicating that the implementation
     * is now started and providing service.
     */
    fun dispatchOnProviderStarted() {
        for (listener in listeners) {
            listener.onProviderStarted()
        }
    }

    /**
     * Call this to dispatch an event to each of its listeners, indicating that the implementation
     * of this interface is no longer available.
     */
    fun dispatchOnProviderStopped() {
        for (listener in listeners) {
            listener.onProviderStopped()
        }
    }

}
