/*
 * Holds process-wide lists of status, close and location callbacks in a singleton and sends each
 * event to every registered callback in the order they were added. Adding never checks for
 * duplicates, so a callback added twice runs twice per event, and one removal drops only the first
 * matching entry.
 */
package com.bramerel.barrierfree.impl

import androidx.fragment.app.Fragment
import com.bramerel.barrierfree.api.OnLocationListener
import com.bramerel.barrierfree.api.OnStatusListener
import com.bramerel.barrierfree.service.BFLocation
import com.bramerel.barrierfree.service.Status

internal object BFListenerDispatcher {
    private val onStatusListeners = mutableListOf<OnStatusListener>()
    /**
     * Lambdas are matched on removal by equals, so the same instance that was added must be passed
     * back to remove it.
     */
    private val onCloseListeners = mutableListOf<(Fragment) -> Unit>()
    private val onLocationListeners = mutableListOf<OnLocationListener>()

    fun notifyOnCloseListeners(fragment: Fragment) {
        onCloseListeners.forEach {
            it.invoke(fragment)
        }
    }

    fun notifyOnLocationListener(location: BFLocation) {
        onLocationListeners.forEach {
            it.onLocation(location)
        }
    }

    fun notifyOnStatusListener(status: Status) {
        onStatusListeners.forEach {
            it.onStatus(status)
        }
    }

    fun addOnCloseListeners(onCloseListener: (Fragment) -> Unit) {
        onCloseListeners.add(onCloseListener)
    }

    fun addOnLocationListener(onLocationListener: OnLocationListener) {
        onLocationListeners.add(onLocationListener)
    }

    fun addOnStatusListener(onStatusListener: OnStatusListener) {
        onStatusListeners.add(onStatusListener)
    }

    /**
     * Removing a callback that was never added leaves the list unchanged, and the false result is
     * ignored.
     */
    fun removeOnCloseListeners(onCloseListener: (Fragment) -> Unit) {
        onCloseListeners.remove(onCloseListener)
    }

    fun removeOnLocationListener(onLocationListener: OnLocationListener) {
        onLocationListeners.remove(onLocationListener)
    }

    fun removeOnStatusListener(onStatusListener: OnStatusListener) {
        onStatusListeners.remove(onStatusListener)
    }
}
