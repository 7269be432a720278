/*
 * Shows the navigation map and keeps its route overlays in step with the view model's route,
 * instructions, position and arrival state. MapviewForNavi reads that state, waits until both the
 * Mapbox map and the Bramerel map have loaded, paints the route and starts navigation. It then
 * runs one effect per overlay: past route, adsorb line, next-target marker and line, buffer line
 * and remaining distance. Each draw helper keeps a fixed source and layer id, so repeated calls
 * update or replace its own overlay. In mock mode, map clicks, long presses, touch and floor
 * changes inject simulated positions into the positioning provider.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.literal
import com.mapbox.mapboxsdk.style.expressions.Expression.match
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.utils.BitmapUtils
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.impl.BFThemeImpl
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.data.UiState
import com.bramerel.barrierfree.page.navigation.isOutDoor
import com.bramerel.barrierfree.page.ui.common.mapview.MapViewLifeCycleHandler
import com.bramerel.barrierfree.page.ui.common.mapview.BramerelMapLifeCycleHandler
import com.bramerel.barrierfree.page.utils.logD
import com.bramerel.barrierfree.page.utils.logI
import com.bramerel.barrierfree.page.utils.transFromAngel
import com.bramerel.barrierfree.page.utils.transToAngel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.barrierfree.service.BFConfig
import com.bramerel.barrierfree.service.MockLocation
import com.bramerel.map.mapxusmap.api.map.BramerelMap
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.api.services.model.planning.RouteResponseDto
import com.bramerel.map.mapxusmap.overlay.route.PainterPathDto
import com.bramerel.map.mapxusmap.overlay.route.RoutePainter
import com.bramerel.map.mapxusmap.overlay.utils.FeatureUtils
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
 * Composable root of the navigation map: it gathers state from the view model, registers map
 * listeners once the lifecycle reaches CREATED, and runs one keyed effect per overlay so each
 * overlay is redrawn only when its own inputs change.
 */
@Composable
fun MapviewForNavi(mainActivityViewModel: MainActivityViewModel) {
    // Starts as an empty UiState, so the route-painting effect below skips until data with at
    // least one path arrives.
    val routeResponseDto by mainActivityViewModel.routeResponseDtoState.observeAsState(initial = UiState())
    val context = LocalContext.current
    // These two handlers are created fresh on every recomposition rather than remembered; the
    // listeners and AndroidView factory below use whichever instance is current when they run.
    val mapView = MapViewLifeCycleHandler()
    val mapViewProvider = BramerelMapLifeCycleHandler(mapView, mainActivityViewModel.positioningProvider)
    // Both map references start null and are filled by async callbacks; every drawing helper
    // tolerates a null map by doing nothing.
    var routePainter by remember { mutableStateOf<RoutePainter?>(null) }
    var mapboxMap by remember { mutableStateOf<MapboxMap?>(null) }
    val naviInstructions by mainActivityViewModel.mainActivityState.naviInstructions
    var bramerelMap by remember { mutableStateOf<BramerelMap?>(null) }
    val indoorLocation by mainActivityViewModel.mainActivityState.indoorLocation
    val currentPath = mainActivityViewModel.currentPath
    val haveArrived by mainActivityViewModel.mainActivityState.haveArrived
    val isNavModelGod = mainActivityViewModel.isNavModelGod
    // Latest map-matched (adsorbed) position from the positioning provider; it feeds the
    // remaining-distance label and is set only by the listener registered below.
    var adsorbIndoorLocation by remember { mutableStateOf<IndoorLocation?>(null) }
    // Gate for all debug overlays: it stays false for the first second after entering composition,
    // and the drawing effects key on it so they all run once it flips.
    var isCanDraw by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        delay(1000L)
        isCanDraw = true
    }

    // Recomputed when the instructions or arrival flag change; once arrived, the target is the
    // last indoor point of the current path, falling back to (0, 0) when that point's coordinates
    // are missing.
    val targetLatLng by remember(naviInstructions, haveArrived) {
        derivedStateOf {
            var latLng = LatLng(0.0, 0.0)
            latLng = if (haveArrived) {
                currentPath?.indoorPoints?.last().let {
                    LatLng(it?.lat ?: 0.0, it?.lon ?: 0.0)
                }
            } else {
                val path = routeResponseDto.data?.paths?.firstOrNull()
                getTargetPoint(
                    path,
                    indoorLocation,
                    currentPath,
                    naviInstructions
                )
            }
            // Side effect inside the derivation: every recomputation also stores the target in the
            // view model so code outside this screen sees the same value.
            mainActivityViewModel.targetLatLng = latLng
            latLng
        }
    }

    // Buffer point 3 metres along the current instruction's segment, recomputed only when the
    // instruction list changes.
    val routeBufferPoint by remember(naviInstructions) {
        derivedStateOf {
            getRouteBufferPoint(currentPath, naviInstructions)
        }
    }

    // Read once per composition; each draw helper gets this value, but line colours are only
    // applied when a layer is first created.
    var isDarkTheme = isSystemInDarkTheme()

    // On leaving the screen the adsorb listener is replaced with an empty lambda, so the provider
    // stops writing into this composable's state.
    DisposableEffect(Unit) {
        onDispose {
            mainActivityViewModel.positioningProvider.setAdsorbIndoorLocationListener { _ -> }
        }
    }

    // The listener is registered again whenever the map, location, arrival state or draw gate
    // change, so its closure always sees current values of haveArrived, indoorLocation and
    // isCanDraw.
    LaunchedEffect(isCanDraw, bramerelMap, indoorLocation, haveArrived) {
        if (bramerelMap != null) {
            mainActivityViewModel.positioningProvider.setAdsorbIndoorLocationListener { location ->
                adsorbIndoorLocation = location
                if (isCanDraw) {
                    drawAdsorbLine(haveArrived, mapboxMap, indoorLocation, location, isDarkTheme)
                }
            }
        }
    }

    // Remaining-distance label: drawn only in debug or mock builds, and only after at least one
    // adsorbed location has been received.
    LaunchedEffect(isCanDraw, haveArrived, isNavModelGod, adsorbIndoorLocation) {
        if (isCanDraw) {
            if ((BFConfig.debug || BFConfig.mock) && mapboxMap != null && currentPath != null) {
                adsorbIndoorLocation?.let { location ->
                    drawRouteRemainingDistance(
                        haveArrived,
                        isNavModelGod,
                        mapboxMap,
                        currentPath,
                        targetLatLng,
                        location
                    )
                }
            }
        }
    }

    // Next-target marker follows the derived target and is removed on arrival; it also needs the
    // current path to find the target's building and floor.
    LaunchedEffect(isCanDraw, targetLatLng, haveArrived) {
        if (isCanDraw) {
            if ((BFConfig.debug || BFConfig.mock) && mapboxMap != null && currentPath != null) {
                drawNextMarker(
                    haveArrived,
                    currentPath,
                    mapboxMap,
                    context,
                    targetLatLng
                )
            }
        }
    }

    // The walked part of the route is drawn in all builds, not only debug or mock ones; it is
    // redrawn whenever the target moves on.
    LaunchedEffect(isCanDraw, targetLatLng, haveArrived) {
        if (isCanDraw) {
            drawPastLine(haveArrived, mapboxMap, routeResponseDto, targetLatLng, isDarkTheme)
        }
    }

    // Debug-only line from the raw position to the target, redrawn on every location update.
    LaunchedEffect(isCanDraw, targetLatLng, indoorLocation, haveArrived) {
        if (isCanDraw) {
            if (BFConfig.debug || BFConfig.mock) {
                drawNextMarkerLine(haveArrived, mapboxMap, indoorLocation, targetLatLng, isDarkTheme)
            }
        }
    }

    // Debug-only buffer line, keyed on the buffer point; the target is computed again here from
    // the path and instructions instead of the derived target.
    LaunchedEffect(isCanDraw, routeBufferPoint) {
        if (isCanDraw) {
            if (BFConfig.debug || BFConfig.mock) {
                drawRouteBufferLine(
                    haveArrived,
                    mapboxMap,
                    indoorLocation,
                    routeBufferPoint,
                    getTargetPoint(currentPath, naviInstructions),
                    isDarkTheme
                )
            }
        }
    }

    // Moves the indoor map to the floor the user is on; skipped until the Bramerel map has loaded
    // and when the location counts as outdoor.
    LaunchedEffect(indoorLocation) {
        if (indoorLocation != null && bramerelMap != null) {
            // Compares floor names only, so a floor change within the same building, or a move to
            // a different building, both trigger a selectBuilding call once the floors differ.
            if (bramerelMap?.currentFloor != indoorLocation?.floor) {
                // A null location yields null here, which is not true, so the branch is skipped.
                if (indoorLocation?.let { !it.isOutDoor() } == true) {
                    indoorLocation?.building?.let { building ->
                        bramerelMap?.selectBuilding(building, indoorLocation?.floor ?: "", 0, null)
                        logI("切换楼层mapxusMap?.selectBuilding($building, ${indoorLocation?.floor})")
                    }
                }
            }
        }
    }

    // Mock walking simulator: the horizontal flag drives the step loop below, and the vertical
    // flag lets floor changes move the mock position.
    var isSimulatorHorizontal by remember { mutableStateOf(false) }
    var isSimulatorVertical by remember { mutableStateOf(false) }
    LaunchedEffect(isSimulatorHorizontal) {
        // The condition reads the state on every pass, and a change of the key cancels and
        // restarts the effect, so the loop ends soon after the touch-up handler clears the flag.
        while (isSimulatorHorizontal) {
            indoorLocation?.let { location ->
                TurfMeasurement.destination(
                    Point.fromLngLat(location.longitude, location.latitude),
                    2.0,
                    transToAngel(mainActivityViewModel.positioningProvider.lastCompass.toDouble()),
                    TurfConstants.UNIT_METRES
                ).let {
                    // Each pass moves the mock position 2 metres from the current location,
                    // heading along the last compass reading (converted by transToAngel), and
                    // keeps its building and floor; with no location yet, that pass only waits.
                    MockLocation(
                        building = location.building ?: "",
                        floor = location.floor ?: "",
                        latitude = it.latitude(),
                        longitude = it.longitude(),
                    )
                }.let { mockLocation ->
                    mainActivityViewModel.positioningProvider.dispatchMockIndoorLocationChange(mockLocation)
                    logI("Mock_Mode_Simulator = ${mockLocation.latitude},${mockLocation.longitude}, floor = ${mockLocation.floor}, buildingId = ${mockLocation.building}")
                }
            }
            // One simulated step per second.
            delay(1000L)
        }
    }

    // In mock mode a tap teleports the mock position to the tapped point, using the tapped
    // building and floor, or empty strings when outside.
    val onMapClickListener = { latLng: LatLng, floor: String?, buildingId: String?, floorId: String? ->
        logI("latLng = ${latLng.latitude},${latLng.longitude},${latLng.altitude}, floor = $floor, buildingId = $buildingId, floorId = $floorId")
        if (BFConfig.mock) {
            val mockLocation = MockLocation(
                building = buildingId ?: "",
                floor = floor ?: "",
                latitude = latLng.latitude,
                longitude = latLng.longitude
            )
            mainActivityViewModel.positioningProvider.dispatchMockIndoorLocationChange(mockLocation)
            logI("Mock_Mode_Selector = ${latLng.latitude},${latLng.longitude},${latLng.altitude}, floor = $floor, buildingId = $buildingId, floorId = $floorId")
        }
    }

    // Long press in mock mode turns on both simulator flags; a second long press while walking
    // does nothing.
    val onMapLongClickListener = { latLng: LatLng, floor: String?, buildingId: String?, floorId: String? ->
        if (BFConfig.mock && !isSimulatorHorizontal) {
            isSimulatorHorizontal = true
            // Stays true after the walk stops, because only the horizontal flag is cleared on
            // touch-up, so later floor switches still move the mock position.
            isSimulatorVertical = true
            logD("Mock_Mode_Simulator 》》open")
        }
    }

    // On every floor switch, overlay features of the selected building and floor are shown at full
    // opacity and the rest are dimmed.
    val onFloorChangeListener = { indoorBuilding: IndoorBuilding, floorName: String ->
        logI("addOnFloorChangeListener: ${indoorBuilding.buildingId}, $floorName")
        mapboxMap?.let { map ->
            changeLayerOpacity(map, indoorBuilding.buildingId ?: "", floorName)
        }
        if (BFConfig.mock && isSimulatorVertical) {
            // Keeps the last mock coordinates and building from BFConfig and changes only the
            // floor to the one just selected.
            val mockLocation = BFConfig.mockLocation
            MockLocation(
                building = mockLocation.building,
                floor = floorName,
                latitude = mockLocation.latitude,
                longitude = mockLocation.longitude,
            ).let { location ->
                mainActivityViewModel.positioningProvider.dispatchMockIndoorLocationChange(
                    location
                )
                logI("Mock_Mode_Simulator = ${location.latitude},${location.longitude}, floor = ${location.floor}, buildingId = ${location.building}")
            }
        }
    }

    // Ends the walking simulation when the finger lifts; returning false leaves the event
    // unconsumed so the map still handles the gesture.
    val onTouchListener = { _: View?, motionEvent: MotionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_UP && isSimulatorHorizontal) {
            isSimulatorHorizontal = false
            logD("Mock_Mode_Simulator 》》close")
        }
        false
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Adding an observer to a lifecycle already past CREATED still delivers ON_CREATE, so
        // listeners are registered even when this effect starts late.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                // Listener lambdas forward to the vals above so the map callbacks share one
                // implementation with the mock logic.
                mapViewProvider.getBramerelMapAsync { map ->
                    bramerelMap = map
                    // map click
                    map.addOnMapClickListener { latLng, floor, buildingId, floorId ->
                        onMapClickListener(latLng, floor, buildingId, floorId)
                    }
                    map.addOnMapLongClickListener { latLng, floor, buildingId, floorId ->
                        onMapLongClickListener(latLng, floor, buildingId, floorId)
                    }
                    map.addOnFloorChangeListener { indoorBuilding, floorName ->
                        onFloorChangeListener(indoorBuilding, floorName)
                    }
                }
                // Raw touch listener on the map view, needed to detect finger-up, which the map
                // click callbacks do not report.
                mapView.setOnTouchListener { view, motionEvent ->
                    onTouchListener(view, motionEvent)
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The map is requested only while mapboxMap is null. This effect
    // re-runs only when mapboxMap changes.
    LaunchedEffect(mapboxMap) {
        if (mapboxMap == null) {
            mapView.getMapAsync { mapBox ->
                mapboxMap = mapBox
            }
        }
    }

    // Paints the route once both maps and route data exist; it re-runs when any of these keys
    // changes, creating a new RoutePainter each time.
    LaunchedEffect(mapboxMap, bramerelMap, routeResponseDto) {
        val routeData = routeResponseDto?.data
        // Requires a non-empty path list, because the first path is passed to startNavi and its
        // bbox is read below.
        if (mapboxMap != null && bramerelMap != null && routeResponseDto != null && routeData != null && !routeData.paths.isNullOrEmpty()) {
            routePainter = RoutePainter(context, mapboxMap, bramerelMap)
            routePainter?.paintRouteUsingResult(routeData)
            // Navigation always starts on the first returned path.
            mainActivityViewModel.startNavi(context, routeData.paths[0], mapboxMap!!)
            // The bbox is read as [lon, lat, lon, lat]: for example [114.10, 22.30, 114.20, 22.40]
            // gives corners (22.30, 114.10) and (22.40, 114.20); fewer than four values skip the
            // camera move.
            val bbox = routeData.paths?.get(0)?.bbox
            if (!bbox.isNullOrEmpty() && bbox.size > 3) {
                val bounds = LatLngBounds.Builder()
                    .include(com.mapbox.mapboxsdk.geometry.LatLng(bbox[1], bbox[0]))
                    .include(com.mapbox.mapboxsdk.geometry.LatLng(bbox[3], bbox[2]))
                    .build()
                // Fits both corners on screen with 50 pixels of padding; the callback's methods
                // are empty, so the outcome is ignored.
                mapboxMap?.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, 50),
                    object : MapboxMap.CancelableCallback {
                        override fun onCancel() {}

                        override fun onFinish() {}
                    }
                )
            }
        }
    }

    // The factory returns the existing map view, so the same MapView instance whose lifecycle and
    // listeners are managed above is placed in the layout.
    AndroidView(
        factory = { mapView },
        update = MapViewNoOp
    )

}

/**
 * Highlights one building and floor: for every layer id in Configs.BF_LAYERS, features whose
 * "maphive-building-floor" is "-" or "<building>-<floor>" get opacity 1 and all others 0.3.
 */
fun changeLayerOpacity(mapboxMap: MapboxMap, building: String, floor: String) {
    // 这里的原理是透明度不一样，必须更改每层的每个bean的透明度值
    for (layerName in Configs.BF_LAYERS) {
        // Layers missing from the current style are skipped, so it is harmless to call before the
        // overlays exist.
        val layer = mapboxMap.style?.getLayerAs<Layer>(layerName)
        if (mapboxMap.style != null && layer != null) {
            // Only symbol and line layers are changed; any other layer type in the list keeps its
            // opacity.
            when (layer) {
                is SymbolLayer -> {
                    layer.setProperties(
                        getSymbolLayerIconOpacityProperty(building, floor, false),
                        getSymbolLayerTextOpacityProperty(building, floor, false)
                    )
                }

                is LineLayer -> {
                    layer.setProperties(
                        getLineLayerOpacityProperty(building, floor, false)
                    )
                }
            }
        }
    }
}

/**
 * Adds to the feature in place the properties the opacity expressions and line-colour rules match
 * on, and returns that same feature.
 */
fun createFeature(feature: Feature, buildingId: String, floor: String): Feature {
    feature.addStringProperty("maphive-buildingId", buildingId)
    feature.addStringProperty("maphive-floor", floor)
    // Empty building and floor produce "-", the key the opacity expressions always show at full
    // opacity; for example "B1" and "2F" produce "B1-2F".
    feature.addStringProperty("maphive-building-floor", "$buildingId-$floor")
    // An empty building id marks the line as outdoor, so it is tagged outdoor_line rather than
    // indoor_line.
    if (buildingId.isEmpty()) {
        feature.addStringProperty("maphive-line_color", "outdoor_line")
    } else {
        feature.addStringProperty("maphive-line_color", "indoor_line")
    }
    return feature
}

/**
 * 绘制当前位置到吸附点的连线
 * @param haveArrivedState 是否到达目的地
 * @param mapboxMap mapboxMap
 * @param indoorLocation 当前位置
 * @param targetPoint 吸附点
 * @param isDarkTheme 是否为暗色主题
 */
internal fun drawAdsorbLine(
    haveArrivedState: Boolean,
    mapboxMap: MapboxMap?,
    indoorLocation: IndoorLocation?,
    targetPoint: IndoorLocation?,
    isDarkTheme: Boolean
) {
    // Does nothing while the style is not loaded.
    mapboxMap?.style?.apply {
        // On arrival only the layer is removed; its source stays and is reused if drawing resumes.
        if (haveArrivedState) {
            getLayerAs<LineLayer>("maphive-route-adsorb-line-layer")?.let {
                removeLayer("maphive-route-adsorb-line-layer")
            }
        } else {
            val list: MutableList<Feature> = mutableListOf()
            mutableListOf<Point>().apply {
                // Missing coordinates fall back to 0, so a null location draws the line to or from
                // (0, 0).
                add(Point.fromLngLat(indoorLocation?.longitude ?: 0.0, indoorLocation?.latitude ?: 0.0))
                add(Point.fromLngLat(targetPoint?.longitude ?: 0.0, targetPoint?.latitude ?: 0.0))
            }.let {
                Feature.fromGeometry(LineString.fromLngLats(it))
            }.also { feature ->
                createFeature(feature, indoorLocation?.building ?: "", indoorLocation?.floor ?: "").let {
                    // The list is still empty here, so the single line always gets sequence 0.
                    it.addNumberProperty("sequence", list.size)
                    list.add(it)
                }
            }

            // add source layer
            val source = getSourceAs<GeoJsonSource>("maphive-route-adsorb-line-source")
            // The source is created once and later updated in place with setGeoJson, which avoids
            // removing and re-adding the layer on every location update.
            if (source == null) {
                addSource(GeoJsonSource("maphive-route-adsorb-line-source", FeatureCollection.fromFeatures(list)))
            } else {
                source.setGeoJson(FeatureCollection.fromFeatures(list))
            }

            // Added only once, above the route arrow layer, so the theme colour is fixed when the
            // layer is first created.
            if (getLayerAs<LineLayer>("maphive-route-adsorb-line-layer") == null) {
                addLayerAbove(
                    LineLayer("maphive-route-adsorb-line-layer", "maphive-route-adsorb-line-source").withProperties(
                        PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                        PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                        PropertyFactory.lineWidth(8f),
                        PropertyFactory.lineColor(BFThemeImpl.getMapViewColorSelectBox(!isDarkTheme))
                    ),
                    "maphive-route-indoor-arrow-layer"
                )
            }
        }
    }
}

/**
 * 画下一个目标点图标
 * @param haveArrivedState 是否到达目的地
 * @param currentPath 当前路线
 * @param mapboxMap mapbox地图
 * @param targetPoint 目标点
 */
private fun drawNextMarker(
    haveArrivedState: Boolean,
    currentPath: PathDto,
    mapboxMap: MapboxMap?,
    context: Context,
    targetPoint: LatLng
) {
    // On arrival the marker layer is removed if present; the source and image are kept.
    if (haveArrivedState) {
        val nextSymbol = mapboxMap?.style?.getLayerAs<SymbolLayer>("maphive-route-indoor-next-layer")
        if (nextSymbol != null) { //还保留了上次的
            mapboxMap.style?.removeLayer("maphive-route-indoor-next-layer")
        }
        return
    }

    // 取与目标点坐标相同的最后一个路线点
    var targetIndoorLatLng: IndoorLatLng? = null
    // Exact coordinate comparison over the whole path; when several points match, the last one
    // wins.
    currentPath.indoorPoints.forEachIndexed { _, indoorLatLng ->
        if (targetPoint.latitude == indoorLatLng.lat && targetPoint.longitude == indoorLatLng.lon) {
            targetIndoorLatLng = indoorLatLng
        }
    }

    // The marker bitmap is registered in the style only once and then reused by name.
    if (mapboxMap?.style?.getImage("next-marker") == null && mapboxMap != null) {
        mapboxMap.style?.addImage(
            "next-marker",
            BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.gray_marker, null))!!
        )
    }

    // Unlike the line helpers, this one removes the layer before its source, then rebuilds both on
    // every call; a source cannot be removed while a layer still uses it.
    val sourceNext = mapboxMap?.style?.getSource("route_next_source_name")
    if (sourceNext != null) {
        mapboxMap?.style?.removeLayer("maphive-route-indoor-next-layer")
        mapboxMap?.style?.removeSource("route_next_source_name")
    }

    val list = mutableListOf<Feature>()
    // True when no path point matched or the matched point has no building, so the marker is
    // tagged as outdoor with key "-".
    val isGray = targetIndoorLatLng?.buildingId.isNullOrBlank()
    Feature.fromGeometry(Point.fromLngLat(targetPoint.longitude, targetPoint.latitude)).apply {
        if (isGray) {
            addStringProperty("key", "outdoor")
            addStringProperty("maphive-building-floor", "-")
        } else {
            addStringProperty(
                "key",
                String.format("%s-%s", targetIndoorLatLng?.buildingId ?: "", targetIndoorLatLng?.floor ?: "")
            )
            addStringProperty(
                "maphive-building-floor",
                String.format("%s-%s", targetIndoorLatLng?.buildingId ?: "", targetIndoorLatLng?.floor ?: "")
            )
        }
    }.let { nextFeature ->
        list.add(nextFeature)
    }
    // The single-point feature carries "maphive-building-floor", so the same opacity rules as the
    // route can apply to it.
    mapboxMap?.style?.addSource(GeoJsonSource("route_next_source_name", FeatureCollection.fromFeatures(list)))

    // Guards against a layer left from an earlier call that the removal above did not cover.
    val symbol = mapboxMap?.style?.getLayerAs<SymbolLayer>("maphive-route-indoor-next-layer")
    if (symbol != null) {
        if (mapboxMap != null) {
            mapboxMap.style?.removeLayer("maphive-route-indoor-next-layer")
        }
    }

    // Allowing overlap keeps the marker visible even when it collides with other symbols.
    SymbolLayer("maphive-route-indoor-next-layer", "route_next_source_name").apply {
        setProperties(
            PropertyFactory.iconImage("next-marker"),
            PropertyFactory.iconAnchor(Property.ICON_ANCHOR_BOTTOM),
            PropertyFactory.iconSize(0.3f),
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.symbolSpacing(1f)
        )
    }.let {
        // Placed directly below the route end layer so the destination icon stays on top.
        mapboxMap?.style?.addLayerBelow(it, "maphive-route-indoor-end-layer")
    }

}

/**
 * 画当前位置到下个目标点的连线
 * @param haveArrivedState 是否到达目的地
 * @param mapboxMap mapbox地图
 * @param indoorLocation 当前位置
 * @param targetPoint 目标点
 * @param isDarkTheme 是否为暗色主题
 */
private fun drawNextMarkerLine(
    haveArrivedState: Boolean,
    mapboxMap: MapboxMap?,
    indoorLocation: IndoorLocation?,
    targetPoint: LatLng,
    isDarkTheme: Boolean
) {
    // Same source/layer reuse pattern as drawAdsorbLine, but the line runs from the raw position
    // to the navigation target.
    mapboxMap?.style?.apply {
        if (haveArrivedState) {
            getLayerAs<LineLayer>("maphive-route-next-line-layer")?.let {
                removeLayer("maphive-route-next-line-layer")
            }
        } else {
            val list: MutableList<Feature> = mutableListOf()
            mutableListOf<Point>().apply {
                add(Point.fromLngLat(indoorLocation?.longitude ?: 0.0, indoorLocation?.latitude ?: 0.0))
                add(Point.fromLngLat(targetPoint.longitude, targetPoint.latitude))
            }.let {
                Feature.fromGeometry(LineString.fromLngLats(it))
            }.also { feature ->
                createFeature(feature, indoorLocation?.building ?: "", indoorLocation?.floor ?: "").let {
                    it.addNumberProperty("sequence", list.size)
                    list.add(it)
                }
            }

            // add source
            val source = getSourceAs<GeoJsonSource>("maphive-route-next-line-source")
            if (source == null) {
                addSource(GeoJsonSource("maphive-route-next-line-source", FeatureCollection.fromFeatures(list)))
            } else {
                source.setGeoJson(FeatureCollection.fromFeatures(list))
            }

            if (getLayerAs<LineLayer>("maphive-route-next-line-layer") == null) {
                addLayerAbove(
                    LineLayer("maphive-route-next-line-layer", "maphive-route-next-line-source").withProperties(
                        PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                        PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                        PropertyFactory.lineWidth(8f),
                        PropertyFactory.lineColor(BFThemeImpl.getMapViewNextLineLayer(!isDarkTheme))
                    ),
                    "maphive-route-indoor-arrow-layer"
                )
            }
        }
    }
}

/**
 * 画已经走过的路线
 * haveArrivedState 是否到达目的地
 * @param mapboxMap mapbox地图
 * @param routeResponseDto 路线
 */
private fun drawPastLine(
    haveArrivedState: Boolean,
    mapboxMap: MapboxMap?,
    routeResponseDto: UiState<RouteResponseDto>,
    targetPoint: LatLng,
    isDarkTheme: Boolean
) {
    // Rebuilds the line features of the first path on every call and shows the part already
    // walked.
    mapboxMap?.style?.apply {
        routeResponseDto.data?.paths?.firstOrNull()?.apply {
            val indoorPoints = this.indoorPoints
            // With null indoor points, empty IndoorLatLng values are used as start and end.
            val startPoint = indoorPoints?.get(0) ?: IndoorLatLng()
            val endPoint = indoorPoints?.let { it[it.size - 1] } ?: IndoorLatLng()
            PainterPathDto(this, startPoint, endPoint).let { painterPathDto ->
                FeatureUtils.createFeatureByPainterPathDto(painterPathDto).first
            }.let { lineFeatures ->
                var mIndex = 0
                // Labelled run block so that return@breaking stops the loop at the first matching
                // segment.
                run breaking@{
                    lineFeatures.forEachIndexed { index, feature ->
                        logD("drawPastLine()：lineFeatures(index = $index, feature = ${feature.toJson()})")
                        if (feature.geometry() is LineString) {
                            val list = (feature.geometry() as LineString).coordinates()
                            if (list.size > 1) {
                                val point = list.last()
                                // A segment matches when its last coordinate equals the target
                                // exactly; segments with fewer than two coordinates are ignored.
                                if (targetPoint.latitude == point.latitude() && targetPoint.longitude == point.longitude()) {
                                    mIndex = index
                                    logD("drawPastLine()：index = $index 找到当前路线的起点（上一条路线的终点），在原始路线中的下标。targetLatLng = ${targetPoint.latitude}, ${targetPoint.longitude}")
                                    return@breaking
                                }
                            }
                        }
                    }
                }

                // Index 0 means either no match or a match on the very first segment; both produce
                // an empty past line until arrival.
                if (mIndex == 0) {
                    logD("drawPastLine()：！找不到当前路线的起点（上一条路线的终点），在原始路线中的下标。targetLatLng = ${targetPoint.latitude}, ${targetPoint.longitude}")
                }

                // On arrival the whole route counts as walked.
                if (haveArrivedState) {
                    lineFeatures
                } else {
                    // The matched segment is excluded: for example, a target at the end of segment
                    // 3 draws segments 0 to 2.
                    lineFeatures.subList(0, mIndex)
                }
            }.let { lineFeature ->
                val source = getSourceAs<GeoJsonSource>("maphive-route-past-line-source")
                // The source is updated in place, so the past line shrinks or grows without
                // recreating its layer.
                if (source == null) {
                    addSource(GeoJsonSource("maphive-route-past-line-source", FeatureCollection.fromFeatures(lineFeature)))
                } else {
                    source.setGeoJson(FeatureCollection.fromFeatures(lineFeature))
                }
                if (getLayerAs<LineLayer>("maphive-route-past-line-layer") == null) {
                    addLayerAbove(
                        LineLayer("maphive-route-past-line-layer", "maphive-route-past-line-source").withProperties(
                            PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                            PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                            PropertyFactory.lineWidth(8f),
                            PropertyFactory.lineColor(BFThemeImpl.getMapViewPastLineLayer(!isDarkTheme))
                        ),
                        "maphive-route-indoor-arrow-layer"
                    )
                }
            }
        }
    }
}

/**
 * 画缓冲点到目标点的缓冲线
 * @param haveArrivedState 是否到达目的地
 * @param mapboxMap mapbox地图
 * @param indoorLocation 当前位置
 * @param routeBufferPoint 缓冲点
 * @param targetPoint 目标点
 * @param isDarkTheme 是否为暗色主题
 */
private fun drawRouteBufferLine(
    haveArrivedState: Boolean,
    mapboxMap: MapboxMap?,
    indoorLocation: IndoorLocation?,
    routeBufferPoint: LatLng,
    targetPoint: LatLng,
    isDarkTheme: Boolean
) {
    // Same reuse pattern as the other lines; the segment runs from the buffer point to the target,
    // while building and floor come from the current location.
    mapboxMap?.style?.apply {
        if (haveArrivedState) {
            getLayerAs<LineLayer>("maphive-route-buffer-line-layer")?.let {
                removeLayer("maphive-route-buffer-line-layer")
            }
        } else {
            val list: MutableList<Feature> = mutableListOf()
            mutableListOf<Point>().apply {
                // Both end points come from the caller, so the raw position is used only for the
                // building and floor tags.
                add(Point.fromLngLat(routeBufferPoint.longitude, routeBufferPoint.latitude))
                add(Point.fromLngLat(targetPoint.longitude, targetPoint.latitude))
            }.let {
                Feature.fromGeometry(LineString.fromLngLats(it))
            }.also { feature ->
                createFeature(feature, indoorLocation?.building ?: "", indoorLocation?.floor ?: "").let {
                    it.addNumberProperty("sequence", list.size)
                    list.add(it)
                }
            }

            // add source layer
            val source = getSourceAs<GeoJsonSource>("maphive-route-buffer-line-source")
            if (source == null) {
                addSource(GeoJsonSource("maphive-route-buffer-line-source", FeatureCollection.fromFeatures(list)))
            } else {
                source.setGeoJson(FeatureCollection.fromFeatures(list))
            }

            if (getLayerAs<LineLayer>("maphive-route-buffer-line-layer") == null) {
                addLayerAbove(
                    LineLayer("maphive-route-buffer-line-layer", "maphive-route-buffer-line-source").withProperties(
                        PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                        PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                        PropertyFactory.lineWidth(8f),
                        PropertyFactory.lineColor(BFThemeImpl.getMapViewColorSelectBox(!isDarkTheme))
                    ),
                    "maphive-route-indoor-arrow-layer"
                )
            }
        }
    }
}

/**
 * 绘制剩余距离
 * @param haveArrivedState 是否到达目的地
 * @param isNavModelGod 是否为 God 导航模式
 * @param mapboxMap mapbox地图
 * @param currentPath 当前路线
 * @param targetPoint 目标点
 * @param adsorbIndoorLocation 吸附点
 */
private fun drawRouteRemainingDistance(
    haveArrivedState: Boolean,
    isNavModelGod: Boolean,
    mapboxMap: MapboxMap?,
    currentPath: PathDto,
    targetPoint: LatLng,
    adsorbIndoorLocation: IndoorLocation
) {
    // The label is shown only in God navigation mode while still navigating; every other case
    // removes the layer.
    if (!haveArrivedState && isNavModelGod) {
        var thisTarPointIndoorLatLng: IndoorLatLng? = null
        // Finds the last path point equal to the target, only to tag the label with that point's
        // building and floor.
        currentPath.indoorPoints.forEachIndexed { _, indoorLatLng ->
            if (targetPoint.latitude == indoorLatLng.lat && targetPoint.longitude == indoorLatLng.lon) {
                thisTarPointIndoorLatLng = indoorLatLng
            }
        }
        // Removes the old layer and source before adding new ones, so each call shows exactly one
        // label.
        val source = mapboxMap?.style?.getSource("maphive-route-remaining-distance-source")
        if (source != null) {
            mapboxMap?.style?.removeLayer("maphive-route-remaining-distance-layer")
            mapboxMap?.style?.removeSource("maphive-route-remaining-distance-source")
        }
        val list = mutableListOf<Feature>()
        Feature.fromGeometry(
            Point.fromLngLat(
                adsorbIndoorLocation.longitude,
                adsorbIndoorLocation.latitude
            )
        ).apply {
            // An unmatched target or one without a building is tagged outdoor with key "-".
            if (thisTarPointIndoorLatLng?.buildingId.isNullOrBlank()) {
                addStringProperty("key", "outdoor")
                addStringProperty("maphive-building-floor", "-")
            } else {
                addStringProperty(
                    "key",
                    String.format("%s-%s", thisTarPointIndoorLatLng?.buildingId ?: "", thisTarPointIndoorLatLng?.floor ?: "")
                )
                addStringProperty(
                    "maphive-building-floor",
                    String.format("%s-%s", thisTarPointIndoorLatLng?.buildingId ?: "", thisTarPointIndoorLatLng?.floor ?: "")
                )
            }
        }.let { feature ->
            list.add(feature)
        }
        mapboxMap?.style?.addSource(
            GeoJsonSource(
                "maphive-route-remaining-distance-source",
                FeatureCollection.fromFeatures(list)
            )
        )

        val symbol = mapboxMap?.style?.getLayerAs<SymbolLayer>("maphive-route-remaining-distance-layer")
        if (symbol != null) {
            if (mapboxMap != null) {
                mapboxMap.style?.removeLayer("maphive-route-remaining-distance-layer")
            }
        }

        SymbolLayer("maphive-route-remaining-distance-layer", "maphive-route-remaining-distance-source").apply {
            // The label text is the distance from the adsorbed point to the target as computed by
            // LatLng.distanceTo, rounded to a whole number: 12.6 becomes "13"; the offset places
            // it one text line below the point.
            setProperties(
                PropertyFactory.textField("${LatLng(adsorbIndoorLocation.latitude, adsorbIndoorLocation.longitude).distanceTo(targetPoint).roundToInt()}"),
                PropertyFactory.textOffset(arrayOf(0f, 1f))
            )
        }.let {
            mapboxMap?.style?.addLayerBelow(it, "maphive-route-indoor-end-layer")
        }
    } else {
        // The layer is removed while its source stays; the next draw removes and recreates both.
        val symbol = mapboxMap?.style?.getLayerAs<SymbolLayer>("maphive-route-remaining-distance-layer")
        if (symbol != null) {
            mapboxMap?.style?.removeLayer("maphive-route-remaining-distance-layer")
        }
        return
    }
}

/**
 * Builds a match expression on "maphive-building-floor": "-" and "<buildingId>-<floor>" map to 1,
 * every other value to the default, 0 when invisible and 0.3 otherwise.
 */
fun getLineLayerOpacityProperty(buildingId: String, floor: String, invisible: Boolean): PropertyValue<*> {
    return PropertyFactory.lineOpacity(
        match(
            get("maphive-building-floor"),
            literal(
                if (invisible) 0f else 0.3f
            ),
            Expression.stop("-", 1), Expression.stop("$buildingId-$floor", 1)
        )
    )
}

/**
 * Finds a point 3 metres from the end of the current instruction's interval, heading back toward
 * the interval's previous index in the path coordinates, which are read as [lon, lat].
 */
fun getRouteBufferPoint(currentPath: PathDto?, naviInstructions: List<InstructionDto>?): LatLng {
    val pointDto = currentPath?.points
    val coordinates = pointDto?.coordinates

    // The interval's last value is the start index, for example 9 for interval [4, 9]; without
    // instructions it is 0.
    var startIndex = naviInstructions?.firstOrNull()?.interval?.lastOrNull() ?: 0
    // The second-to-last interval value is the direction index, 4 for [4, 9]; without instructions
    // it is 0.
    var position = naviInstructions?.firstOrNull()?.interval?.let { interval ->
        interval[naviInstructions.firstOrNull()?.interval?.let { it.lastIndex - 1 } ?: 0]
    } ?: 0

    // An index past the end is clamped to the last coordinate, and null coordinates leave both
    // points null, which then become (0, 0).
    val startPoint = coordinates?.let {
        if (startIndex >= it.size) {
            it.lastOrNull()
        } else {
            it[startIndex]
        }
    }

    val endPoint = coordinates?.let {
        if (position >= it.size) {
            it.lastOrNull()
        } else {
            it[position]
        }
    }

    // 从 startPoint 朝 endPoint 方向偏移 3 米得到缓冲点
    return TurfMeasurement.destination(
        Point.fromLngLat(startPoint?.get(0) ?: 0.0, startPoint?.get(1) ?: 0.0),
        3.0,
        transFromAngel(
            TurfMeasurement.bearing(
                Point.fromLngLat(startPoint?.get(0) ?: 0.0, startPoint?.get(1) ?: 0.0),
                Point.fromLngLat(endPoint?.get(0) ?: 0.0, endPoint?.get(1) ?: 0.0)
            )
        ),
        TurfConstants.UNIT_METRES
    ).let {
        LatLng(it.latitude(), it.longitude())
    }
}

/**
 * Icon version of the same building-floor opacity rule: matching features 1, others 0.3 or, when
 * invisible, 0.
 */
fun getSymbolLayerIconOpacityProperty(buildingId: String, floor: String, invisible: Boolean): PropertyValue<*> {
    return PropertyFactory.iconOpacity(
        match(
            get("maphive-building-floor"),
            literal(
                if (invisible) 0f else 0.3f
            ),
            Expression.stop("-", 1f), Expression.stop("$buildingId-$floor", 1f)
        )
    )
}

/**
 * Text version of the same rule, kept apart from the icon opacity so labels fade together with
 * their icons.
 */
fun getSymbolLayerTextOpacityProperty(buildingId: String, floor: String, invisible: Boolean): PropertyValue<*> {
    return PropertyFactory.textOpacity(
        match(
            get("maphive-building-floor"),
            literal(
                if (invisible) 0f else 0.3f
            ),
            Expression.stop("-", 1f), Expression.stop("$buildingId-$floor", 1f)
        )
    )
}
