/*
 * Builds a disposable effect that wires map listeners to a map view through the host lifecycle.
 * Invoking it wraps the three map callbacks and registers a lifecycle observer that records each
 * event in the view model. On ON_CREATE, the observer requests both maps asynchronously. When the
 * BramerelMap arrives, it is stored, the listeners are added and the touch callback is set on the
 * view. Dispose removes the listeners from whichever map is stored at that moment, then detaches
 * the observer.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.map.MapViewProvider
import com.bramerel.map.mapxusmap.api.map.BramerelMap
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding
import com.bramerel.map.mapxusmap.api.map.model.LatLng

// Binds the map listeners to the lifecycle and removes them when the effect is disposed.
internal class MapviewForNaviEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val mainActivityViewModel: MainActivityViewModel,
    private val mapView: MapView,
    private val mapViewProvider: MapViewProvider,
    private val mapboxMap: MutableState<MapboxMap?>,
    private val onFloorChangeListener: (IndoorBuilding?, String?) -> Unit,
    private val onMapClickListener: (LatLng, String?, String?, String?) -> Unit,
    private val onMapLongClickListener: (LatLng, String?, String?, String?) -> Unit,
    private val onTouchListener: (View?, MotionEvent?) -> Boolean,
    private val bramerelMap: MutableState<BramerelMap?>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(
        disposableEffectScope: DisposableEffectScope
    ): DisposableEffectResult {
        // Each listener is converted once, so dispose removes the very object that was added.
        val floorChangeListener = BramerelMap.OnFloorChangeListener(onFloorChangeListener)
        val mapClickListener = BramerelMap.OnMapClickListener(onMapClickListener)
        val mapLongClickListener = BramerelMap.OnMapLongClickListener(onMapLongClickListener)
        val observer = LifecycleEventObserver { _, event ->
            mainActivityViewModel.currentLifecycleEvent = event
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                   // The MapboxMap is only stored for other readers; nothing here waits for it.
                   mapView.getMapAsync{mapboxMap.value = it}
                    // Listeners are attached only once the BramerelMap is delivered, so events
                    // before that are not received.
                    mapViewProvider.getBramerelMapAsync {
                        bramerelMap.value = it
                        // The adds go through the stored value, so a null map delivered here
                        // attaches nothing.
                        bramerelMap.value?.addOnFloorChangeListener(floorChangeListener)
                        bramerelMap.value?.addOnMapClickListener(mapClickListener)
                        bramerelMap.value?.addOnMapLongClickListener(mapLongClickListener)
                        // The callback's Boolean result tells the view whether the touch event was
                        // consumed.
                        mapView.setOnTouchListener { view, motionEvent -> onTouchListener.invoke(view,motionEvent) }
                    }
                }
                else -> {}
            }
        }
        // If the owner is already past CREATED, the lifecycle replays ON_CREATE to the new
        // observer, so the maps are still requested.
        lifecycleOwner.lifecycle.addObserver(observer)
        return object : DisposableEffectResult {
            override fun dispose() {
                // If the BramerelMap never arrived, the value is null and these removals are
                // skipped.
                bramerelMap.value?.removeOnMapClickListener(mapClickListener)
                bramerelMap.value?.removeOnMapLongClickListener(mapLongClickListener)
                bramerelMap.value?.removeOnFloorChangeListener(floorChangeListener)
                // Once the observer is removed, no further events reach the view model after
                // disposal.
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }
}
