/*
 * Builds a Mapbox-backed map view provider for a Compose screen and ties the map to the host
 * lifecycle. The provider is returned at once, while the map arrives later through an async
 * callback that sets its colours, location source and language. Lifecycle events reach the map
 * through an observer that is rebuilt once the map exists. A single registered forwarder always
 * delegates to the newest observer. Disposal turns off map location and unregisters the forwarder.
 */
package com.bramerel.barrierfree.page.ui.common.mapview

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.mapbox.mapboxsdk.maps.MapView
import com.bramerel.barrierfree.impl.BFThemeImpl
import com.bramerel.barrierfree.page.navigation.BramerelNavigationPositioningProvider
import com.bramerel.barrierfree.page.utils.logE
import com.bramerel.barrierfree.service.BFConfig
import com.bramerel.barrierfree.service.Language
import com.bramerel.map.mapxusmap.api.map.MapViewProvider
import com.bramerel.map.mapxusmap.api.map.BramerelMap
import com.bramerel.map.mapxusmap.api.map.model.BramerelMapOptions
import com.bramerel.map.mapxusmap.impl.MapboxMapViewProvider

@Composable
internal fun BramerelMapLifeCycleHandler(
    mapView: MapView,
    positioningProvider: BramerelNavigationPositioningProvider
): MapViewProvider {
    val context: Context = LocalContext.current
    // Null until the async callback delivers the map, so resume and pause events before then do
    // nothing.
    var bramerelMap by remember {
        mutableStateOf<BramerelMap?>(null)
    }
    // Remembered, so recomposition never builds a second provider around the same MapView.
    val bramerelMapViewProvider = remember {
        MapboxMapViewProvider(
            context,
            mapView,
            BramerelMapOptions().setCustomStyle("barrierfree_sg_v1")
        )
    }

    val observer = rememberBramerelMapLifecycleObserver(
        bramerelMapViewProvider,
        bramerelMap
    )
    // Lets the forwarder registered below reach the observer rebuilt after the map arrives,
    // without re-registering it with the lifecycle.
    val currentObserver by rememberUpdatedState(observer)
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val isDarkTheme = isSystemInDarkTheme()

    // Keyed only on the lifecycle, so colours picked from the dark-theme flag read during this
    // composition are applied once and not redone when the system theme changes.
    LaunchedEffect(lifecycle) {
        bramerelMapViewProvider.getBramerelMapAsync {
            bramerelMap = it
            it.bramerelUiSettings.setSelectFontColor(BFThemeImpl.getMapViewColorSelectFont(!isDarkTheme))
            it.bramerelUiSettings.setFontColor(BFThemeImpl.getMapViewColorFont(!isDarkTheme))
            it.bramerelUiSettings.setSelectBoxColor(BFThemeImpl.getMapViewColorSelectBox(!isDarkTheme))
            it.bramerelUiSettings.isBuildingSelectorEnabled = false
            it.bramerelUiSettings.setSelectorPosition(105)
            // Resets the stored heading and resends the last known location before the provider is
            // attached to the map.
            positioningProvider.lastCompass = 0f
            positioningProvider.dispatchIndoorLocationChange(positioningProvider.lastLocation)
            it.setLocationProvider(positioningProvider)
            it.setFollowUserMode(0)
            // Only a non-default language is passed to the provider; otherwise no language is set.
            if (BFConfig.language != Language.DEFAULT) {
                logE("BFConfig.language.language =  ${BFConfig.language.language}")
                logE("BFConfig.language != Language.DEFAULT ? ${BFConfig.language != Language.DEFAULT}")
                bramerelMapViewProvider.setLanguage(BFConfig.language.language)
            }
        }
    }
    DisposableEffect(lifecycle) {
        val lifecycleObserver = LifecycleEventObserver { source, event ->
            currentObserver.onStateChanged(source, event)
        }
        lifecycle.addObserver(lifecycleObserver)
        // The map is still null here if it never loaded, and then only the observer is removed.
        onDispose {
            bramerelMap?.setLocationEnabled(false)
            lifecycle.removeObserver(lifecycleObserver)
        }
    }
    return bramerelMapViewProvider
}

@Composable
fun rememberBramerelMapLifecycleObserver(
    provider: MapViewProvider?,
    map: BramerelMap?
): LifecycleEventObserver {
    // Keyed on map and provider, so once the map loads, a new observer that holds it replaces the
    // one that held null.
    return remember(map, provider) {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP -> {
                    //do nth
                }
                Lifecycle.Event.ON_RESUME -> {
                    map?.onResume()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    map?.onPause()
                }
                Lifecycle.Event.ON_ANY -> throw IllegalStateException()
                // Destruction goes to the provider rather than the map, so it runs even if the map
                // never loaded.
                Lifecycle.Event.ON_DESTROY -> {
                    provider?.onDestroy()
                }
            }
        }
    }
}
