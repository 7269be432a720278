/*
 * Pushes an indoor fix from a custom IndoorLocationProvider into the map and checks that it
 * reaches the Mapbox location component. It then checks that each follow-user mode set on the map
 * switches the component's camera mode and is reported to follow-mode listeners.
 */
package com.bramerel.map.mapxusmap

import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import com.bramerel.map.mapxusmap.positioning.IndoorLocationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    /**
     * This provider does nothing on start or stop, yet it reports itself started and floor-aware.
     * Fixes are pushed by hand through dispatchIndoorLocationChange.
     */
    private class Provider : IndoorLocationProvider() {
        override fun start() {}
        override fun stop() {}
        override fun isStarted() = true
        override fun supportsFloor() = true
    }

    @Test
    fun providerFixesReachTheMapAndFollowModesSetTheCameraMode() {
        val testMap = TestMap()
        val map = testMap.map!!
        val provider = Provider()
        map.setLocationProvider(provider)
        val component = testMap.provider.mapboxMap.locationComponent
        provider.dispatchIndoorLocationChange(IndoorLocation("test", 22.3, 114.17, "G", "A", 1L))
        idleUntil { component.lastKnownLocation != null }
        assertEquals(114.17, component.lastKnownLocation!!.longitude, 0.0)

        val followModes = mutableListOf<Int>()
        map.addOnFollowUserModeChangedListener { followModes += it }
        // Each pair is a follow mode set on the map and the camera mode the component must hold
        // right after it, with no idling between.
        listOf(8 to 32, 0 to 8, 2 to 24).forEach { (followMode, cameraMode) ->
            map.followUserMode = followMode
            assertEquals(cameraMode, component.cameraMode)
        }
        assertEquals(listOf(8, 0, 2), followModes)
    }
}
