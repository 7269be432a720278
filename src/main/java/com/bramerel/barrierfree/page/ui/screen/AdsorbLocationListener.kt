/*
 * Receives each snapped indoor location and keeps it in shared Compose state. It draws the line
 * from the current location to it only when drawing is allowed and the app runs in debug or mock
 * mode.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.bramerel.barrierfree.page.utils.logD
import com.bramerel.barrierfree.service.BFConfig
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import kotlin.jvm.internal.Ref

// Stores the snapped location and, in debug or mock mode, draws the line to it.
internal class AdsorbLocationListener(
    private val isDarkTheme: Ref.BooleanRef,
    private val adsorbIndoorLocation: MutableState<IndoorLocation?>,
    private val isCanDraw: MutableState<Boolean>,
    private val haveArrived: MutableState<Boolean>,
    private val mapboxMap: MutableState<MapboxMap?>,
    private val indoorLocation: MutableState<IndoorLocation?>,
) : (IndoorLocation) -> Unit {
    override fun invoke(location: IndoorLocation) {
        // Stored before any check, so the state follows every snapped fix even when nothing is
        // drawn.
        adsorbIndoorLocation.value = location
        logD("AdsorbIndoorLocationListener: adsorbIndoorLocation = ${adsorbIndoorLocation.value}")
        if (isCanDraw.value) {
            if (BFConfig.debug || BFConfig.mock) {
                // The theme is read from the reference at call time, so a theme change applies to
                // the next draw.
                drawAdsorbLine(
                    haveArrived.value,
                    mapboxMap.value,
                    indoorLocation.value,
                    location,
                    isDarkTheme.element
                )
            }
        }
    }
}
