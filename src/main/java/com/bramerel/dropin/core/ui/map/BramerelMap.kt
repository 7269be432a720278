/*
 * Hosts a Mapbox MapView inside Compose, draws a centre pin, a my-location button and a floor
 * selector over it, and collapses the bottom sheet when map gestures start or reach it. The
 * MapboxMap and the BramerelMap both arrive through async callbacks into remembered state; once
 * both are present an IMapController is built over them and handed out through onInitDone, and its
 * state flows then drive the overlay widgets. The host lifecycle is forwarded to the MapView and,
 * separately, to the BramerelMap once it exists. Compass placement and auto-hiding are handled on
 * the MapboxMap as soon as it is available.
 */
package com.bramerel.dropin.core.ui.map

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.ImageLoader
import coil.request.ImageRequest
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.MapboxMapOptions
import com.bramerel.dropin.R
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.error.NoLocationPermission
import com.bramerel.dropin.core.event.EventDispatcher
import com.bramerel.dropin.core.ui.FloorSelectorMargin
import com.bramerel.dropin.core.ui.NavigatingCardHeight
import com.bramerel.dropin.core.ui.components.MyBottomSheetState
import com.bramerel.dropin.core.ui.components.TriSectionBottomSheetState
import com.bramerel.dropin.impl.MapControllerImp
import com.bramerel.map.mapxusmap.api.map.MapViewProvider
import com.bramerel.map.mapxusmap.api.map.BramerelMap
import com.bramerel.map.mapxusmap.api.map.model.BramerelMapOptions
import com.bramerel.map.mapxusmap.impl.MapboxMapViewProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import kotlin.math.abs

private const val TAG: String = "BramerelMap"

/**
 * isMovingCameraForFollowMode is passed straight to the controller, bottomSheetState is collapsed
 * by pinch and drag gestures, and onInitDone fires each time a new controller is built.
 */
@Composable
fun BramerelMap(
    modifier: Modifier = Modifier,
    diConfig: DIConfig,
    bramerelMapOptions: BramerelMapOptions = BramerelMapOptions(),
    showPin: Boolean,
    isChangingFrom: Boolean,
    bottomSheetState: MyBottomSheetState,
    isMovingCameraForFollowMode: MutableState<Boolean>,
    onInitDone: (IMapController) -> Unit,
    onFloorSelectorClick: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered so that recomposition keeps the same native view; texture mode can only be chosen
    // here, at construction.
    val mapView: MapView = remember {
        MapView(
            context,
            MapboxMapOptions.createFromAttributes(context).textureMode(diConfig.textureMode)
        )
    }
    var bramerelMap: BramerelMap? by remember {
        mutableStateOf<BramerelMap?>(null)
    }
    var mapboxMap: MapboxMap? by remember {
        mutableStateOf<MapboxMap?>(null)
    }
    // The style is written into the caller's options object before the provider is built, and only
    // on first composition; an empty mapStyle leaves whatever style the options already carry.
    val mapViewProvider = remember {
        if (diConfig.mapStyle.isNotEmpty()) {
            bramerelMapOptions.customStyle = diConfig.mapStyle
        }
        MapboxMapViewProvider(context, mapView, bramerelMapOptions)
    }
    var mapController: IMapController? by remember {
        mutableStateOf<IMapController?>(null)
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on both async results, so the first runs see nulls and do nothing; the controller is
    // built only once both are set, and a later change to any key builds a new controller and
    // calls onInitDone again.
    LaunchedEffect(mapboxMap, bramerelMap, lifecycleOwner) {
        if (mapboxMap != null && bramerelMap != null) {
            mapController = MapControllerImp(
                isMovingCameraForFollowMode,
                bramerelMap!!,
                mapboxMap!!,
                mapView,
                diConfig,
                lifecycleOwner
            )
            onInitDone.invoke(mapController!!)
        }
    }

    // All four are null until the controller exists, so the overlays first render with null
    // building, floor, location and mode.
    val mapCurrentBuilding = mapController?.currentBuilding?.collectAsState()
    val mapCurrentFloorInfo = mapController?.currentFloor?.collectAsState()
    val currentLocation = mapController?.currentLocation?.collectAsState()
    val followUserMode = mapController?.currentFollowUserMode?.collectAsState()

    // Margin kept above the sheet's top edge for drag detection; at density 2.0 this is 40px.
    val bottomSheetOffset = LocalDensity.current.run { 20.dp.toPx() }

    HandleCompassView(
        mapboxMap,
        mapController?.isNavigating ?: false,
        diConfig.showCompass
    )

    // Read on every recomposition rather than observed, so a permission granted meanwhile shows up
    // at the next recomposition.
    val hasPermission =
        context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    Box {
        AndroidView(factory = { mapView }, modifier = modifier)
        ConstraintLayout(
            modifier = Modifier
                .systemBarsPadding()
                .fillMaxSize()
        ) {
            // The location button links to the selector's bottom even though the selector is laid
            // out later; refs allow that forward link.
            val (selector, locationButton, pin) = createRefs()
            // The pin's bottom sits on the vertical center of the map.
            val guideline = createGuidelineFromTop(0.5f)
            if (showPin) {
                PinView(
                    Modifier.constrainAs(pin) {
                        bottom.linkTo(guideline)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    isChangingFrom
                )
            }
            Box(modifier = Modifier.constrainAs(locationButton) {
                top.linkTo(selector.bottom, FloorSelectorMargin)
                end.linkTo(parent.end, FloorSelectorMargin)
            }) {
                // Without permission the mode is passed as null, so the button shows no follow
                // state.
                MyLocationButton(
                    if (hasPermission) followUserMode?.value else null,
                    currentLocation?.value
                ) {
                    // A tap without permission only dispatches NoLocationPermission and leaves the
                    // mode unchanged.
                    if (!hasPermission) {
                        EventDispatcher.dispatchSpecialEvent(NoLocationPermission)
                        return@MyLocationButton
                    }
                    // followUserMode is null before the controller exists, so taps then do
                    // nothing.
                    followUserMode?.let {
                        // Cycle to the next follow-user mode on each tap.
                        val nextMode = when (it.value) {
                            // Taps go 2 to 8, 8 to 0, and 0 or any other value to 2.
                            2 -> 8
                            8 -> 0
                            else -> 2
                        }
                        mapController?.setFollowUserMode(nextMode)
                    }
                }
            }
            Box(modifier = Modifier.constrainAs(selector) {
                top.linkTo(parent.top, FloorSelectorMargin)
                end.linkTo(parent.end, FloorSelectorMargin)
            }) {
                FloorSelectorButton(
                    mapCurrentBuilding?.value,
                    mapCurrentFloorInfo?.value,
                    currentLocation?.value?.floorInfo?.id,
                    onFloorSelectorClick
                )
            }
        }
    }

    // The MapView follows the host lifecycle; the BramerelMap gets its own observer once it has
    // been delivered.
    MapLifecycle(mapView)
    BramerelLifeCycle(bramerelMap, mapViewProvider)

    // Keyed on Unit, so both async requests start once; each callback writes state that
    // re-triggers the controller effect above.
    LaunchedEffect(Unit) {
        mapView.getMapAsync { mapbox ->
            mapboxMap = mapbox

            // Any pinch collapses the sheet at once, wherever it starts.
            mapbox.addOnScaleListener(object : MapboxMap.OnScaleListener {
                override fun onScale(detector: StandardScaleGestureDetector) {}
                override fun onScaleBegin(detector: StandardScaleGestureDetector) {
                    scope.apply {
                        launch {
                            bottomSheetState.collapse()
                        }
                    }
                }

                override fun onScaleEnd(detector: StandardScaleGestureDetector) {}
            })
            mapbox.addOnMoveListener(object : MapboxMap.OnMoveListener {
                override fun onMove(detector: MoveGestureDetector) {
                    // Skipping an already collapsing sheet avoids launching a collapse for every
                    // move event.
                    if(bottomSheetState.targetValue == TriSectionBottomSheetState.COLLAPSE){ // bottom sheet has been collapsed
                        return
                    }
                    // With the sheet top at 1200px and a 40px margin, a focal point at y 1170
                    // collapses the sheet and one at y 1150 does not.
                    if(detector.focalPoint.y > bottomSheetState.offset.value - bottomSheetOffset){ // gesture reaches the bottom sheet
                        scope.apply {
                            launch {
                                bottomSheetState.collapse()
                            }
                        }
                    }
                }

                override fun onMoveBegin(detector: MoveGestureDetector) {
                }

                override fun onMoveEnd(detector: MoveGestureDetector) {
                }

            })
        }
        // Delivered independently of getMapAsync; either may arrive first.
        mapViewProvider.getBramerelMapAsync {
            bramerelMap = it
        }
    }
}

@Composable
private fun HandleCompassView(mapboxMap: MapboxMap?, isNavigating: Boolean, showCompass: Boolean) {
    val scope = rememberCoroutineScope()
    var job: Job? = null
    val context = LocalContext.current
    val density: Density = LocalDensity.current
    val statusBarsInsets = WindowInsets.statusBars
    val navigationBarsInsets = WindowInsets.navigationBars

    // Hides the compass again once the map has not been rotated for a while.
    fun startDelay(mapboxMap: MapboxMap) {
        // Cancelling first makes only the latest rotation end count: ends at 0s and 4s hide the
        // compass at 14s.
        job?.cancel()
        job = scope.launch {
            delay(10000L)
            mapboxMap.uiSettings.isCompassEnabled = false
        }
    }

    // Runs once the MapboxMap arrives, and again if the status bar insets change.
    LaunchedEffect(mapboxMap, statusBarsInsets) {
        mapboxMap?.let {
            // The compass starts visible (unless the config hides it). It is hidden only after a
            // rotation ends and the delay passes.
            it.uiSettings.isCompassEnabled = showCompass
            it.uiSettings.setCompassGravity(Gravity.TOP or Gravity.START)
            val compassSize = with(density) { 48.dp.toPx() }.toInt()
            // The absolute difference of the status bar's top and bottom insets is added to the
            // top margin so the compass clears the bar.
            val marginTopPx =
                abs(statusBarsInsets.getTop(density) - statusBarsInsets.getBottom(density))
            it.uiSettings.setCompassMargins(
                with(density) { FloorSelectorMargin.toPx() }.toInt(),
                with(density) { FloorSelectorMargin.toPx() }.toInt() + marginTopPx,
                0,
                0
            )
            // The ImageLoader comes from the global Koin container; execute suspends inside this
            // effect, and if no drawable results the map's default compass image stays.
            val imageLoader = GlobalContext.get().get<ImageLoader>()
            val request = ImageRequest.Builder(context)
                .data(R.raw.compass_icon)
                .size(compassSize)
                .build()
            val drawable = imageLoader.execute(request).drawable
            if (drawable != null) {
                it.uiSettings.setCompassImage(drawable)
            }
            // Starting a rotation shows the compass again, subject to showCompass; ending one
            // schedules the hide.
            val listener = object : MapboxMap.OnRotateListener {
                override fun onRotate(detector: RotateGestureDetector) {}

                override fun onRotateBegin(detector: RotateGestureDetector) {
                    it.uiSettings.isCompassEnabled = showCompass
                }

                override fun onRotateEnd(detector: RotateGestureDetector) {
                    startDelay(it)
                }

            }
            it.addOnRotateListener(listener)
        }
    }



    // mapboxMap is not a key, so while it is null this does nothing until navigation or insets
    // change; the first effect already sets the non-navigating layout.
    LaunchedEffect(isNavigating, statusBarsInsets, navigationBarsInsets) {
        mapboxMap?.uiSettings?.apply {
            if (isNavigating) {
                setCompassGravity(Gravity.BOTTOM or Gravity.END)
                val marginEndPx = with(density) { FloorSelectorMargin.toPx() }.toInt()
                val marginBottomPx =
                    abs(navigationBarsInsets.getTop(density) - navigationBarsInsets.getBottom(density))
                setCompassMargins(
                    0,
                    0,
                    marginEndPx,
                    with(density) { (FloorSelectorMargin * 2 + NavigatingCardHeight).toPx() }.toInt() + marginBottomPx
                )
            } else {
                setCompassGravity(Gravity.TOP or Gravity.START)
                val marginTopPx =
                    abs(statusBarsInsets.getTop(density) - statusBarsInsets.getBottom(density))
                setCompassMargins(
                    with(density) { FloorSelectorMargin.toPx() }.toInt(),
                    with(density) { FloorSelectorMargin.toPx() }.toInt() + marginTopPx,
                    0,
                    0
                )
            }
        }
    }
}

@Composable
private fun MapLifecycle(mapView: MapView) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // A LifecycleRegistry replays events up to the current state to a newly added observer, so a
    // MapView added late still receives onCreate, onStart and onResume.
    DisposableEffect(context, lifecycle, mapView) {
        val mapLifecycleObserver = mapView.lifecycleObserver()
        lifecycle.addObserver(mapLifecycleObserver)
        onDispose { lifecycle.removeObserver(mapLifecycleObserver) }
    }
    // Keeps the latest lifecycle visible to the dispose block without re-keying that effect.
    val currentLifecycle by rememberUpdatedState(lifecycle)
    DisposableEffect(mapView) {
        onDispose {
            // Leaving the composition while the lifecycle is still alive winds the MapView down.
            val state = currentLifecycle.currentState
            if (state.isAtLeast(Lifecycle.State.RESUMED)) mapView.onPause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) mapView.onStop()
            // Calls follow the current state downward: RESUMED runs all three, CREATED runs only
            // onDestroy.
            if (state.isAtLeast(Lifecycle.State.CREATED)) mapView.onDestroy()
        }
    }
}


/**
 * ON_CREATE passes a fresh empty Bundle, so no saved map state is restored.
 */
private fun MapView.lifecycleObserver(): LifecycleEventObserver {
    return LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> this@lifecycleObserver.onCreate(Bundle())
            Lifecycle.Event.ON_START -> this@lifecycleObserver.onStart()
            Lifecycle.Event.ON_RESUME -> this@lifecycleObserver.onResume()
            Lifecycle.Event.ON_PAUSE -> this@lifecycleObserver.onPause()
            Lifecycle.Event.ON_STOP -> this@lifecycleObserver.onStop()
            Lifecycle.Event.ON_DESTROY -> this@lifecycleObserver.onDestroy()
            // ON_ANY is never delivered as an event, so this branch only completes the when.
            Lifecycle.Event.ON_ANY -> throw IllegalStateException()
        }
    }
}

@Composable
private fun BramerelLifeCycle(bramerelMap: BramerelMap?, mapViewProvider: MapViewProvider) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val bramerelLifecycleObserver = rememberBramerelMapLifecycleObserver(
        mapViewProvider,
        bramerelMap
    )
    DisposableEffect(context, lifecycle, bramerelMap, mapViewProvider) {
        // The observer is registered only once bramerelMap exists. The effect is keyed on it, so it
        // re-runs when the map arrives, using the observer rebuilt for that map.
        bramerelMap?.let {
            lifecycle.addObserver(bramerelLifecycleObserver)
        }
        onDispose { lifecycle.removeObserver(bramerelLifecycleObserver) }
    }
}

@Composable
private fun rememberBramerelMapLifecycleObserver(
    mapViewProvider: MapViewProvider,
    bramerelMap: BramerelMap?
): LifecycleEventObserver = remember(bramerelMap, mapViewProvider) {
    LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP -> {
            }
            Lifecycle.Event.ON_RESUME -> bramerelMap?.onResume()
            Lifecycle.Event.ON_PAUSE -> bramerelMap?.onPause()
            Lifecycle.Event.ON_DESTROY -> mapViewProvider.onDestroy()
            Lifecycle.Event.ON_ANY -> throw IllegalStateException()
        }
    }
}
