/*
 * Produces the map point under the screen centre. Temporary click listeners are registered, and a
 * tap at the view's centre is simulated. Whichever listener fires first sends one DirectPoint and
 * closes the channel. Closing the channel removes both listeners.
 */
package com.bramerel.dropin.impl

import android.os.SystemClock
import android.view.MotionEvent
import com.bramerel.dropin.core.beans.Coordinate
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.map.mapxusmap.api.map.BramerelMap
import com.bramerel.map.mapxusmap.api.map.model.Poi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<DirectPoint>.screenCenterDirectPoint(
    mapController: MapControllerImp
) {
    // A plain map click yields a point with an empty name plus the building and floor ids, when
    // present.
    val onMapClickedListener = BramerelMap.OnMapClickedListener { point, floor, building, _ ->
        trySend(
            DirectPoint("",
                Coordinate(point.latitude, point.longitude),
                building?.buildingId,
                floor?.id)
        )
        // Closing after the first send ensures the flow emits at most one point.
        close()
    }
    val onIndoorPoiClickListener = PoiClickListener(this, 0)
    // The listeners must be registered before the touch events are dispatched, or the simulated
    // tap would go unseen.
    mapController.bramerelMap.addOnMapClickedListener(onMapClickedListener)
    mapController.bramerelMap.addOnIndoorPoiClickListener(onIndoorPoiClickListener)

    // Simulate a tap at the center of the map; the click listeners report the resulting point
    val centerX = mapController.mapView.width / 2f
    val centerY = mapController.mapView.height / 2f
    // DOWN and UP share one down time, and UP comes 10 ms later, so the pair reads as a quick tap.
    val downTime = SystemClock.uptimeMillis()

    val eDown =
        MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, centerX, centerY, 0)
    val eUp = MotionEvent.obtain(downTime + 10,
        downTime + 10,
        MotionEvent.ACTION_UP,
        centerX,
        centerY,
        0)

    mapController.mapView.onTouchEvent(eDown)
    mapController.mapView.onTouchEvent(eUp)

    // MotionEvent.obtain takes events from a pool, so they are returned once dispatched.
    eDown.recycle()
    eUp.recycle()

    // Suspends until a listener closes the channel or the collector cancels; in either case, both
    // listeners are removed.
    awaitClose {
        mapController.bramerelMap.removeOnIndoorPoiClickListener(onIndoorPoiClickListener)
        mapController.bramerelMap.removeOnMapClickedListener(onMapClickedListener)
    }
}

/**
 * Sends a clicked POI as a DirectPoint with its name, coordinates converted to Double, and
 * building and floor, then closes so no further points follow.
 */
internal fun ProducerScope<DirectPoint>.sendPoi(it: Poi) {
    trySend(
        DirectPoint(it.name,
            Coordinate(it.latitude.toDouble(), it.longitude.toDouble()),
            it.buildingId,
            it.floor)
    )
    close()
}
