/*
 * Shows a map screen that embeds a Mapbox MapView and wraps it in a Bramerel map tied to the view
 * model's positioning provider. It frames the camera on a POI, a list of POIs, the current
 * building or the user's location. Mapview gets both maps asynchronously inside a one-time effect,
 * registers click, long-click, touch and floor listeners there and moves the camera. After the
 * move it locks zoom and bounds and, when the user is indoors, selects a building and floor 1.5
 * seconds later. When BFConfig.mock is set, taps, a long-press simulator and floor changes feed
 * mock indoor locations back into the positioning provider.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.view.MotionEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.navigation.isOutDoor
import com.bramerel.barrierfree.page.ui.common.NormalBottomBar
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState
import com.bramerel.barrierfree.page.ui.common.mapview.MapViewLifeCycleHandler
import com.bramerel.barrierfree.page.ui.common.mapview.BramerelMapLifeCycleHandler
import com.bramerel.barrierfree.page.utils.logD
import com.bramerel.barrierfree.page.utils.logI
import com.bramerel.barrierfree.page.utils.transToAngel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.barrierfree.service.BFConfig
import com.bramerel.barrierfree.service.MockLocation
import com.bramerel.map.mapxusmap.api.map.BramerelMap
import com.bramerel.map.mapxusmap.api.map.model.BramerelPointAnnotationOptions
import com.bramerel.map.mapxusmap.api.services.model.Bbox
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Places the given MapView under an optional floor badge; the factory returns the same instance
 * each time, so recomposition does not create a new native view.
 */
@Composable
private fun MapViewContent(
    modifier: Modifier,
    mapView: MapView,
    floorName: String?,
) {
    Box {
        AndroidView(
            factory = { mapView },
            modifier = modifier.fillMaxSize(),
            update = MapViewNoOp
        )
        // The caller passes a floor only in POI mode, so the badge appears only there.
        if (floorName != null) {
            Column(
                modifier = Modifier.padding(16.dp),
            ) {
                // Disabled and given an empty click handler, this button serves only as a fixed 46
                // by 38 dp label for the floor name.
                TextButton(
                    onClick = {
                    },
                    modifier = Modifier.size(46.dp, 38.dp),
                    enabled = false,
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = MaterialTheme.colors.primaryVariant
                    ),
                ) {
                    Text(
                        text = floorName,
                        color = MaterialTheme.colors.onPrimary,
                        fontSize = 20.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 25.sp
                    )

                }
            }
        }
    }
}

/**
 * Builds a centred app bar with the padded single-line title and a back icon that calls back,
 * followed directly by the internet-state bar beneath it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MapViewTopBar(title: String, back: () -> Unit) {
    Column {
        CenterAlignedTopAppBar(
            title = {
                SingleLineText(
                    title,
                    modifier = Modifier
                        .padding(horizontal = 28.dp)
                        .semantics(properties = SemanticsNoop),
                    style = MaterialTheme.typography.body2.copy(
                        color = MaterialTheme.colors.onError
                    ),
                )
            },
            navigationIcon = {
                TopBarBackIcon(
                    tint = MaterialTheme.colors.onError,
                    onNavigationBack = back
                )
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = MaterialTheme.colors.onSurface
            )
        )
        TopBarInternetState()
    }
}

/**
 * Builds the map screen for the given mode. In HOME mode with known building info it follows the
 * user's floor. In CATEGORY mode it marks every item in the view model's browse list. In POI mode
 * it marks poiItem, shows its floor badge and disables the selector. back is called by the top
 * bar's back icon, and bottomBarSelectIndex is handed to the bottom bar.
 */
@Composable
fun Mapview(
    mainActivityViewModel: MainActivityViewModel,
    mode: MapViewMode = MapViewMode.HOME,
    mapViewTitle: String = "",
    poiItem: PoiItem?,
    back: () -> Unit,
    bottomBarSelectIndex: (Int) -> Unit
) {
    val context = LocalContext.current
    val mapView = MapViewLifeCycleHandler()
    // The Bramerel handler wraps the same MapView instance, so both map objects describe one view.
    val mapViewProvider = BramerelMapLifeCycleHandler(
        mapView,
        mainActivityViewModel.positioningProvider
    )

    // Filled by the getMapAsync callback; until then, camera moves and marker offsets below are
    // skipped through safe calls.
    var mapboxMap: MapboxMap? by remember { mutableStateOf(null) }
    // Reading these delegated states during composition recomposes the screen when the view model
    // updates them, and each read inside a coroutine returns the latest value.
    val indoorLocation by mainActivityViewModel.mainActivityState.indoorLocation
    val indoorBuildingInfo by mainActivityViewModel.mainActivityState.indoorBuildingInfo
    var isMapViewLoaded by remember { mutableStateOf(false) }
    var bramerelMap: BramerelMap? by remember { mutableStateOf(null) }
    val poiItemList = mainActivityViewModel.browsePoiItemsList
    val scope = rememberCoroutineScope()
    if (mode == MapViewMode.HOME && indoorBuildingInfo != null) {
        // Follow the user's floor while indoors
        LaunchedEffect(indoorLocation) {
            // Keyed on indoorLocation, so each new location reruns the check; nothing happens
            // before bramerelMap is loaded, when the floor already matches, or when the location
            // is outdoors.
            if (indoorLocation != null && bramerelMap != null) {
                if (bramerelMap?.currentFloor != indoorLocation?.floor) {
                    if (indoorLocation?.isOutDoor() == false) {
                        indoorLocation?.floor?.let { floor ->
                            bramerelMap?.selectFloor(floor)
                            logI("selectFloor_1:$floor")
                        }
                    }
                }
            }
        }
    }
    // The horizontal flag drives the one-second stepping loop below, and the vertical flag lets
    // floor changes rewrite the mock location; a long press in mock mode sets both.
    var isSimulatorHorizontal by remember { mutableStateOf(false) }
    var isSimulatorVertical by remember { mutableStateOf(false) }

    // While the simulator runs, a mock location 2 m ahead in the compass direction is sent every second
    LaunchedEffect(isSimulatorHorizontal) {
        // The effect restarts whenever the flag changes: setting it true starts this loop, and
        // setting it false cancels the running loop at its delay and starts one that exits at
        // once.
        while (isSimulatorHorizontal) {
            // With no current location the step is skipped but the one-second wait still happens,
            // so the loop keeps polling until the flag clears.
            indoorLocation?.let { location ->
                val destination = TurfMeasurement.destination(
                    Point.fromLngLat(location.longitude, location.latitude),
                    2.0,
                    transToAngel(mainActivityViewModel.positioningProvider.lastCompass.toDouble()),
                    TurfConstants.UNIT_METRES
                )
                // Each step starts from the latest location and moves 2 m along the bearing that
                // transToAngel derives from the last compass reading; a missing building or floor
                // becomes an empty string.
                val mockLocation = MockLocation(
                    location.building ?: "",
                    location.floor ?: "",
                    destination.latitude(),
                    destination.longitude(),
                )
                mainActivityViewModel.positioningProvider.dispatchMockIndoorLocationChange(mockLocation)
                logI(
                    "Mock_Mode_Simulator = ${mockLocation.latitude},${mockLocation.longitude}," +
                            " floor = ${mockLocation.floor}, buildingId = ${mockLocation.building}"
                )
            }
            delay(1000L)
        }
    }
    // Runs once when the screen enters composition; all map setup happens inside the async
    // callbacks it registers, so that setup runs only when each map becomes ready.
    DisposableEffect(Unit) {
        mapView.getMapAsync { mapboxMap = it }
        mapViewProvider.getBramerelMapAsync { loadedBramerelMap ->
            bramerelMap = loadedBramerelMap
            // A tap logs the position and, in mock mode, moves the mock location to the tapped
            // point with the tapped building and floor.
            bramerelMap?.addOnMapClickListener { latLng, floor, buildingId, floorId ->
                logI(
                    "latLng = ${latLng.latitude},${latLng.longitude},${latLng.altitude}, floor = $floor" +
                            ", buildingId = $buildingId, floorId = $floorId"
                )
                if (BFConfig.mock) {
                    val mockLocation = MockLocation(buildingId ?: "", floor ?: "", latLng.latitude, latLng.longitude)
                    mainActivityViewModel.positioningProvider.dispatchMockIndoorLocationChange(mockLocation)
                    logI(
                        "Mock_Mode_Selector = ${mockLocation.latitude},${mockLocation.longitude}," +
                                " floor = ${mockLocation.floor}, buildingId = ${mockLocation.building}"
                    )
                }
            }
            // A long press starts the mock simulator
            bramerelMap?.addOnMapLongClickListener { _, _, _, _ ->
                if (BFConfig.mock && !isSimulatorHorizontal) {
                    // Setting the horizontal flag starts the stepping loop, and setting the
                    // vertical flag enables the floor-change mock below; the guard keeps a second
                    // long press from re-triggering while the simulator runs.
                    isSimulatorHorizontal = true
                    isSimulatorVertical = true
                    logD("Mock_Mode_Simulator 》》open")
                }
            }
            // Lifting the finger stops the horizontal movement
            mapView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP && isSimulatorHorizontal) {
                    isSimulatorHorizontal = false
                    logD("Mock_Mode_Simulator 》》close")
                }
                // Returning false leaves the event unconsumed, so the MapView still handles pans
                // and zooms while this listener watches for the finger lifting.
                false
            }
            bramerelMap?.addOnFloorChangeListener { indoorBuilding, floor ->
                logI("addOnFloorChangeListener: ${indoorBuilding.buildingId}, $floor")
                // While the vertical flag is on, a floor change sends a mock location with the new
                // floor but with the building and coordinates from BFConfig.mockLocation.
                if (BFConfig.mock && isSimulatorVertical) {
                    val mockLocation = BFConfig.mockLocation
                    val location = MockLocation(
                        mockLocation.building,
                        floor ?: "",
                        mockLocation.latitude,
                        mockLocation.longitude
                    )
                    mainActivityViewModel.positioningProvider.dispatchMockIndoorLocationChange(location)
                    logI(
                        "Mock_Mode_Simulator = ${location.latitude},${location.longitude}," +
                                " floor = ${location.floor}, buildingId = ${location.building}"
                    )
                }
            }
            // Chooses a box in priority order: a zero-size box at poiItem, then the building's own
            // bbox, then a zero-size box at the user's location, or at 0,0 when that is unknown.
            val bbox = if (poiItem != null) {
                Bbox(
                    poiItem.latLng.latitude,
                    poiItem.latLng.longitude,
                    poiItem.latLng.latitude,
                    poiItem.latLng.longitude
                )
            } else if (indoorBuildingInfo != null) {
                indoorBuildingInfo!!.bbox
            } else {
                Bbox(
                    indoorLocation?.latitude ?: 0.0,
                    indoorLocation?.longitude ?: 0.0,
                    indoorLocation?.latitude ?: 0.0,
                    indoorLocation?.longitude ?: 0.0
                )
            }
            // A single browse item gives zero-size bounds at that point, and several give bounds
            // enclosing all of them. For example, items at (22.30, 114.17) and (22.31, 114.18)
            // give south-west (22.30, 114.17) and north-east (22.31, 114.18). Only an empty list
            // falls back to the bbox above.
            val latLngBounds = if (poiItemList.size == 1) {
                LatLngBounds.Builder()
                    .include(
                        LatLng(
                            poiItemList[0]?.latLng?.latitude ?: 0.0,
                            poiItemList[0]?.latLng?.longitude ?: 0.0
                        )
                    )
                    .include(
                        LatLng(
                            poiItemList[0]?.latLng?.latitude ?: 0.0,
                            poiItemList[0]?.latLng?.longitude ?: 0.0
                        )
                    )
                    .build()
            } else if (poiItemList.isNotEmpty()) {
                LatLngBounds.Builder()
                    .includes(poiItemList.map { LatLng(it.latLng.latitude, it.latLng.longitude) })
                    .build()
            } else {
                LatLngBounds.Builder()
                    .include(LatLng(bbox.minLat.toDouble(), bbox.minLon.toDouble()))
                    .include(LatLng(bbox.maxLat.toDouble(), bbox.maxLon.toDouble()))
                    .build()
            }
            // A POI gets a zoom-16 view centred on it, and a null or outdoor location gets zoom 16
            // at the location, or at 0,0 when it is null. Only a known indoor location fits
            // latLngBounds, with 50 pixels of padding.
            val cameraUpdate = if (poiItem != null) {
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(poiItem.latLng.latitude, poiItem.latLng.longitude),
                    16.0
                )
            } else if (indoorLocation?.isOutDoor() ?: true) {
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(indoorLocation?.latitude ?: 0.0, indoorLocation?.longitude ?: 0.0),
                    16.0
                )
            } else {
                CameraUpdateFactory.newLatLngBounds(latLngBounds, 50)
            }
            // Both branches run the same steps, so the limits and the building selection apply
            // whether the camera move finishes or is cancelled.
            val cameraMoveCallback = object : MapboxMap.CancelableCallback {
                override fun onCancel() {
                    mapViewSetting(mapboxMap, latLngBounds)
                    if (indoorLocation?.isOutDoor() == false) {
                        // The launch uses the composition's scope, so a pending selection is
                        // cancelled if the screen leaves composition during the 1.5 second wait.
                        scope.launch {
                            delay(1500L)
                            // The building comes from poiItem, then from the building info, or is
                            // empty. The floor comes from poiItem, then the first browse item,
                            // then the user's location, or is empty.
                            val buildingId = poiItem?.buildingId ?: indoorBuildingInfo?.buildingId ?: ""
                            val floor = if (poiItem != null) {
                                poiItem.floor ?: ""
                            } else if (poiItemList.isNotEmpty()) {
                                poiItemList.first().floor ?: ""
                            } else if (indoorLocation != null) {
                                indoorLocation?.floor ?: ""
                            } else {
                                ""
                            }
                            loadedBramerelMap.selectBuilding(buildingId, floor, 0, null)
                        }
                    }
                }

                override fun onFinish() {
                    // mapViewSetting reads the zoom after the move, so the fitted zoom becomes the
                    // lowest the user can zoom out to.
                    mapViewSetting(mapboxMap, latLngBounds)
                    if (indoorLocation?.isOutDoor() == false) {
                        scope.launch {
                            delay(1500L)
                            val buildingId = poiItem?.buildingId ?: indoorBuildingInfo?.buildingId ?: ""
                            val floor = if (poiItem != null) {
                                poiItem.floor ?: ""
                            } else if (poiItemList.isNotEmpty()) {
                                poiItemList.first().floor ?: ""
                            } else if (indoorLocation != null) {
                                indoorLocation?.floor ?: ""
                            } else {
                                ""
                            }
                            loadedBramerelMap.selectBuilding(buildingId, floor, 0, null)
                        }
                    }
                }
            }
            // If the Mapbox map has not arrived yet, no camera move happens and neither callback
            // runs, so the limits and the building selection are skipped.
            mapboxMap?.moveCamera(cameraUpdate, cameraMoveCallback)
            // Adds one marker per browse item and applies the icon offset using the first returned
            // annotation's id as the layer id.
            if (mode == MapViewMode.CATEGORY && poiItemList.isNotEmpty()) {
                val bramerelPointAnnotations = loadedBramerelMap.addBramerelPointAnnotations(
                    poiItemList.map { generateOptionWithPoiItem(it) }
                )
                setMarkerOffset(mapboxMap, bramerelPointAnnotations.get(0).annotationId)
            }
            // In POI mode a single marker for poiItem gets the same offset.
            if (mode == MapViewMode.POI && poiItem != null) {
                val bramerelPointAnnotation = loadedBramerelMap.addBramerelPointAnnotation(
                    generateOptionWithPoiItem(poiItem)
                )
                setMarkerOffset(mapboxMap, bramerelPointAnnotation.annotationId)
            }
            // The selector is turned off only in POI mode.
            loadedBramerelMap.bramerelUiSettings.setSelectorEnabled(mode != MapViewMode.POI)
            // This is true only if mapboxMap already has a style when the Bramerel map arrives; the
            // bottom bar receives it.
            isMapViewLoaded = mapboxMap?.style != null
        }
        onDispose { }
    }
    // The bottom bar receives the load flag, and the content gets the floor badge text only in POI
    // mode.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            MapViewTopBar(mapViewTitle, back)
        },
        bottomBar = {
            Surface {
                NormalBottomBar(
                    mainActivityViewModel,
                    isMapViewLoaded,
                    bottomBarSelectIndex = bottomBarSelectIndex
                )
            }
        }
    ) { paddingValues ->
        MapViewContent(
            Modifier.padding(paddingValues),
            mapView,
            if (mode == MapViewMode.POI) poiItem?.floor else null
        )
    }
}

/**
 * Builds marker options with the POI's name and position and the blue marker icon at 0.4 scale;
 * building and floor are set only when non-blank, so blank values leave those options untouched.
 */
fun generateOptionWithPoiItem(poiItem: PoiItem): BramerelPointAnnotationOptions {
    val options = BramerelPointAnnotationOptions()
    options.setTitle(poiItem.poiName)
    options.setPosition(poiItem.latLng)
    options.setIcon(R.drawable.blue_marker)
    options.setIconSize(0.4f)
    if (!poiItem.buildingId.isNullOrBlank()) {
        options.setBuildingId(poiItem.buildingId)
    }
    if (!poiItem.floor.isNullOrBlank()) {
        options.setFloor(poiItem.floor)
    }
    return options
}

/**
 * Locks the minimum zoom to the current camera zoom, caps the maximum at 22 and keeps the camera
 * target inside latLngBounds. For example, a camera at zoom 16 can then zoom between 16 and 22. A
 * null map does nothing.
 */
fun mapViewSetting(map: MapboxMap?, latLngBounds: LatLngBounds) {
    map?.run { setMinZoomPreference(this.cameraPosition.zoom) }
    map?.run { setMaxZoomPreference(22.0) }
    map?.run { setLatLngBoundsForCameraTarget(latLngBounds) }
}

/**
 * Looks up layerId as a symbol layer in the current style and, if both exist, shifts its icons
 * upward. Below zoom 18 the offset is (0, -60), and from zoom 18 on it is (0, -65), so zoom 17.5
 * gives -60 and zoom 19 gives -65. Mapbox multiplies the offset by the icon size.
 */
fun setMarkerOffset(map: MapboxMap?, layerId: String) {
    map?.run {
        this.style?.run {
            this.getLayerAs<SymbolLayer>(layerId)?.run {
                setProperties(
                    PropertyFactory.iconOffset(
                        Expression.step(
                            Expression.zoom(),
                            Expression.literal(arrayOf(0f, -60f)),
                            Expression.stop(18, arrayOf(0f, -65f))
                        )
                    )
                )
            }
        }
    }
}
