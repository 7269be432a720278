/*
 * Connects an indoor map wrapper and its underlying Mapbox map to the controller interface.
 * Construction configures both maps and registers listeners. Those listeners turn floor changes,
 * location fixes and map or symbol taps into state flows and no-replay shared flows. Camera moves,
 * annotations, route painting and navigation calls are forwarded to the two maps, the route
 * painter or the positioning provider, and most of this work runs in coroutines on the controller
 * scope. Permanent symbols need the symbol manager and style that getSymbolManager sets up
 * asynchronously. focusOnRoute only finds segments after drawRoute has filled the route painter.
 */
package com.bramerel.dropin.impl

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.Insets
import androidx.lifecycle.LifecycleOwner
import coil.ImageLoader
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.Property.ICON_ANCHOR_BOTTOM
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.beans.Coordinate
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.beans.LocationInfo
import com.bramerel.dropin.core.beans.ShareLocationInfo
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.location.BramerelNavigationPositioningProvider
import com.bramerel.dropin.core.utils.LatLngBoundUtils
import com.bramerel.dropin.core.utils.getBitmap
import com.bramerel.dropin.core.utils.indoorToRoutePoint
import com.bramerel.dropin.core.utils.logE
import com.bramerel.map.mapxusmap.api.map.BramerelMap
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext
import com.bramerel.map.mapxusmap.api.map.model.BuildingBorderStyle
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding
import com.bramerel.map.mapxusmap.api.map.model.BramerelPointAnnotationOptions
import com.bramerel.map.mapxusmap.api.map.model.Venue
import com.bramerel.map.mapxusmap.api.map.model.overlay.BramerelPointAnnotation
import com.bramerel.map.mapxusmap.api.services.model.Bbox
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningPoint
import com.bramerel.map.mapxusmap.overlay.model.RoutePainterResource
import com.bramerel.map.mapxusmap.overlay.navi.RouteShortener
import com.bramerel.map.mapxusmap.overlay.route.RoutePainter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import kotlin.math.max
import kotlin.math.min
import com.bramerel.map.mapxusmap.api.map.model.LatLng as BramerelLatLng
import com.bramerel.map.mapxusmap.api.map.model.Poi as BramerelPoi
import com.bramerel.map.mapxusmap.api.services.model.LatLng as ServiceLatLng

/**
 * Map controller implementation 
 *
 * Implementation details of the map controller, responsible for interacting with the map
 */
internal class MapControllerImp(
    private val isMovingCameraForFollowMode: MutableState<Boolean>,
    internal val bramerelMap: BramerelMap,
    internal val mapboxMap: MapboxMap,
    internal val mapView: MapView,
    private val diConfig: DIConfig,
    lifecycleOwner: LifecycleOwner
) : IMapController {

    /**
     * Job of the latest addPointAnnotations batch. Each new call cancels the previous job, so only
     * the newest batch can finish and be recorded in pointAnnotations.
     */
    private var addPointAnnotationsJob: Job? = null
    /**
     * Holds only the marker from the latest addCurrentBuildingMarker call. removeBuildingMarker
     * removes that one and resets this to null.
     */
    private var currentBuildingMarker: BramerelPointAnnotation? = null
    /**
     * Assigned inside the style callback of getSymbolManager. addPermanentPointAnnotation checks
     * isInitialized and drops its annotation until then.
     */
    private lateinit var permanentSymbolManager: SymbolManager
    /**
     * Removed and reset to null by removeShareLocationMarker. It is never assigned a marker in
     * this class.
     */
    internal var shareLocationMarker: BramerelPointAnnotation? = null
    /**
     * Assigned in the same style callback as permanentSymbolManager. addPermanentPointAnnotation
     * registers each symbol's icon bitmap on it.
     */
    private lateinit var style: Style

    /**
     * Read from BramerelMapContext on every access rather than stored.
     */
    private val application: Context
        get() = BramerelMapContext.getContext().applicationContext

    private val mapControllerScope by lazy(MapControllerScope)

    /**
     * currentFollowUserMode exposes this same MutableStateFlow instance, not a read-only view, so
     * callers can write to it as well. It starts at 0 and is then updated by the follow-mode
     * listener set up in setupBramerelMap.
     */
    private var currentFollowUserModeState: MutableStateFlow<Int> = MutableStateFlow(0)
    override val currentFollowUserMode: MutableStateFlow<Int> = currentFollowUserModeState

    /**
     * Stays null until the positioning provider reports its first location.
     */
    private val currentLocationFlow: MutableStateFlow<LocationInfo?> = MutableStateFlow(null)
    override val currentLocation: StateFlow<LocationInfo?> = currentLocationFlow

    private val positioningProvider by lazy(MapControllerImpPositioningProvider)
    /**
     * The first location that carries a floor id switches the map to that floor and clears this
     * flag. Later fixes update the location but never change the floor.
     */
    private var needToHandleFloorOnce = true

    /**
     * Properties and init blocks run in declaration order, so this block must stay below the
     * fields it uses. The flows declared after it are still unassigned while it runs.
     */
    init {
        setupBramerelMap(lifecycleOwner)
        setupMapboxMap()
    }

    private val currentBuildingFlow: MutableStateFlow<IndoorBuilding?> = MutableStateFlow(null)
    override val currentBuilding: StateFlow<IndoorBuilding?> = currentBuildingFlow.asStateFlow()

    private val currentFloorFlow: MutableStateFlow<FloorInfo?> = MutableStateFlow(null)
    override val currentFloor: StateFlow<FloorInfo?> = currentFloorFlow.asStateFlow()

    /**
     * With no replay and no buffer, a click emitted while nothing collects is lost. With a
     * collector, emit suspends inside the launched coroutine until the value is delivered.
     */
    private val buildingFromMapClickFlow: MutableSharedFlow<String> = MutableSharedFlow()
    override val buildingFromMapClick: SharedFlow<String> = buildingFromMapClickFlow.asSharedFlow()

    internal val poiFromMapClickFlow: MutableSharedFlow<String> = MutableSharedFlow()
    override val poiFromMapClick: SharedFlow<String> = poiFromMapClickFlow.asSharedFlow()

    private val coordinateFromMapClickFlow: MutableSharedFlow<Coordinate> = MutableSharedFlow()
    override val coordinateFromMapClick: SharedFlow<Coordinate> =
        coordinateFromMapClickFlow.asSharedFlow()

    /**
     * Built on first use by drawRoute, focusOnRoute or removeRoute. The three Compose colors from
     * diConfig are converted to ARGB ints for the painter resource.
     */
    private val routePainter: RoutePainter by lazy {
        RoutePainter(
            application, mapboxMap, bramerelMap
        ).apply {
            val colors = diConfig.colors
            setRoutePainterResource(
                RoutePainterResource(
                    indoorLineColor = colors.routeIndoorLineColor.toArgb(),
                    outdoorLineColor = colors.routeOutdoorLineColor.toArgb(),
                    dashLineColor = colors.routeDashLineColor.toArgb()
                )
            )
        }
    }

    /**
     * Annotations from the last batch that finished completely. A cancelled batch removes its own
     * partial annotations, so this list never holds them.
     */
    private var pointAnnotations: List<BramerelPointAnnotation> = emptyList()

    /**
     * Maps a symbol id to its poiId. Deduplication by poiId uses the values, and symbol-click
     * lookup uses the keys.
     */
    private val permanentSymbolMap: MutableMap<Long, String> = mutableMapOf()

    /**
     * Delegated, so every read goes to the positioning provider's current isNavigating value.
     */
    override val isNavigating: Boolean by positioningProvider.isNavigating

    /**
     * Icons are registered on the style under the annotation's hashCode string, and the symbol
     * refers to the image by that name. The poiId only enters permanentSymbolMap once the launched
     * block has created the symbol, so a duplicate check only sees symbols that already exist.
     */
    private fun addPermanentPointAnnotation(pointAnnotation: IMapController.PointAnnotation) {
        if (!::permanentSymbolManager.isInitialized) {
            return
        }
        mapControllerScope.launch {
            style.addImage(pointAnnotation.hashCode().toString(),
                pointAnnotation.getBitmap(application))
            val permanentSymbol = permanentSymbolManager.create(
                SymbolOptions().withLatLng(
                    LatLng(
                        pointAnnotation.latLng.latitude, pointAnnotation.latLng.longitude
                    )
                )
                    .withIconImage(pointAnnotation.hashCode().toString())
                    .withIconAnchor(ICON_ANCHOR_BOTTOM)
            )
            permanentSymbolMap[permanentSymbol.id] = pointAnnotation.poiId
        }
    }

    /**
     * The building and floor flows are each updated from a separately launched coroutine.
     */
    private fun onFloorChange(venue: Venue?, indoorBuilding: IndoorBuilding, floorInfo: FloorInfo) {
        mapControllerScope.launch {
            currentBuildingFlow.emit(indoorBuilding)
        }
        mapControllerScope.launch {
            currentFloorFlow.emit(floorInfo)
        }
    }

    private fun setupMapboxMap() {
        positioningProvider.setMapboxMap(mapboxMap)
        // The bearing is applied only when it is non-zero, and only after a one-second delay in a
        // launched coroutine.
        diConfig.initialMapBearing.takeIf { it != 0.0 }?.let { bearing ->
            mapControllerScope.launch {
                delay(1000)
                mapboxMap.moveCamera(CameraUpdateFactory.bearingTo(bearing))
            }
        }
        // Only starts the symbol-manager setup; permanent symbols cannot be added until its style
        // callback has run.
        getSymbolManager()
    }

    private fun setupBramerelMap(lifecycleOwner: LifecycleOwner) = with(bramerelMap) {
        bramerelUiSettings.setBuildingSelectorEnabled(false)
        bramerelUiSettings.setSelectorEnabled(false)
        bramerelUiSettings.setCollapseCopyright(true)
        bramerelUiSettings.setSelectedBuildingBorderStyle(
            BuildingBorderStyle(
                lineWidth = Expression.literal(0f)
            )
        )
        setFloorSwitchMode(
            when (diConfig.floorSelect) {
                DIConfig.FloorSelect.Building -> 102
                DIConfig.FloorSelect.Venue -> 101
            }
        )

        addOnFloorChangedListener { venue, indoorBuilding, floorInfo ->
            onFloorChange(venue, indoorBuilding, floorInfo)
        }
        addOnIndoorPoiClickListener(PoiClickListener(this@MapControllerImp, 1))
        // Because produceBuildingFromMapClick returns a non-null Job, the elvis branch runs only
        // when indoorBuilding is null. A tap inside a building emits its id, and a tap elsewhere
        // emits the coordinate; a single tap never emits both.
        addOnMapClickedListener { latLng, floor, indoorBuilding, venue ->
            indoorBuilding?.let { produceBuildingFromMapClick(it.buildingId) }
                ?: produceCoordinateFromMapClick(latLng)
        }
        positioningProvider.also {
            it.init(application, lifecycleOwner)
            it.setLocationChangedListener(object :
                BramerelNavigationPositioningProvider.LocationChangeListener {
                override fun onLocationChanged(location: LocationInfo) {
                    // The location is published on every fix, before the one-time floor handling
                    // below.
                    currentLocationFlow.update { location }
                    if (needToHandleFloorOnce) {
                        location.floorInfo?.id?.let {
                            switchFloor(it)
                            needToHandleFloorOnce = false
                        }
                    }
                }
            })
        }
        setLocationProvider(positioningProvider)
        // Only a map with a location provider takes a follow mode: the display starts out
        // tracking, and the published mode is 0.
        setFollowUserMode(0)
        // The new mode is copied into the state only when no follow-mode camera move is in
        // progress. It is also skipped when the state already equals the map's current
        // followUserMode, which keeps the ease started by setFollowUserMode from overwriting the
        // published mode.
        addOnFollowUserModeChangedListener {
            if (!isMovingCameraForFollowMode.value && currentFollowUserModeState.value != followUserMode) {
                currentFollowUserModeState.value = it
            }
        }

        diConfig.restrictBounds?.let {
            setRestrictBounds(it.toLatLngBounds())
        }
    }

    private fun setRestrictBounds(latlngBounds: LatLngBounds) {
        mapControllerScope.launch {
            setRestrictBoundsOnMain(latlngBounds)
        }
    }

    /**
     * Computed from the latest location on each read, so it is null before the first fix.
     */
    override val routeOrigin: RoutePlanningPoint?
        get() = currentLocation.value?.indoorToRoutePoint()

    /**
     * The flow is cold: the map centre is tapped when it is collected, not when this is called.
     */
    override suspend fun getScreenCenterDirectPoint(): Flow<DirectPoint> {
        val f = callbackFlow {
            screenCenterDirectPoint(this@MapControllerImp)
        }
        return f
    }

    /**
     * An annotation is skipped when its poiId already belongs to a created permanent symbol, so
     * calling this again with the same list adds nothing new.
     */
    override fun addPermanentPointAnnotations(pointAnnotations: List<IMapController.PointAnnotation>) {
        if (pointAnnotations.isEmpty()) return
        val existPoiIdSet = permanentSymbolMap.values
        pointAnnotations.forEach {
            if (it.poiId in existPoiIdSet) return@forEach
            addPermanentPointAnnotation(it)
        }
    }

    /**
     * Each new call cancels the previous pending batch. When a batch completes, pointAnnotations
     * is replaced with it rather than extended. The ImageLoader comes from the global Koin
     * container.
     */
    override fun addPointAnnotations(vararg pointAnnotations: IMapController.PointAnnotation) {
        addPointAnnotationsJob?.cancel(null)
        addPointAnnotationsJob = mapControllerScope.launch {
            GlobalContext.get().get<ImageLoader>().run {
                val added = mutableListOf<BramerelPointAnnotation>()
                try {
                    // One async per annotation builds all option objects concurrently. Awaiting
                    // them in order then adds the annotations in the order they were passed,
                    // recording each one so a cancellation can undo it.
                    pointAnnotations.map { async { pointAnnotationOptions(this@run, it) } }.map {
                        bramerelMap.addBramerelPointAnnotation(it.await()).also { a -> added += a }
                    }.let {
                        this@MapControllerImp.pointAnnotations = it
                    }
                } catch (e: CancellationException) {
                    // A cancelled batch takes its already added annotations off the map.
                    added.forEach { bramerelMap.removeBramerelPointAnnotation(it) }
                    throw e
                }
            }
        }
    }

    /**
     * The route is painted before the bbox check, so an empty bbox still leaves the route drawn,
     * only without the camera move and floor switch.
     */
    override fun drawRoute(dto: PathDto) {
        routePainter.paintRouteUsingResult(dto, dto.indoorPoints, false)
        if (dto.bbox.isNullOrEmpty()) {
            "drawRoute: path's bbox error!".logE("MapControllerImp")
            return
        }
        // Sorts each coordinate pair so the larger value comes first, whatever corner order the
        // path uses. For example, bbox [114.2, 22.3, 114.1, 22.4] yields 22.4, 114.2, 22.3, 114.1.
        // The camera padding is 200 on the left, top and right and 800 at the bottom.
        val latLngBounds = LatLngBoundUtils.convertToMapboxLatLngBounds(
            Bbox(
                max(dto.bbox[1], dto.bbox[3]),
                max(dto.bbox[0], dto.bbox[2]),
                min(dto.bbox[1], dto.bbox[3]),
                min(dto.bbox[0], dto.bbox[2])
            )
        )
        mapboxMap.animateCamera(
            CameraUpdateFactory.newLatLngBounds(latLngBounds, 200, 200, 200, 800)
        )
        // The map switches to the floor of the first indoor point that has a floor id.
        dto.indoorPoints.firstOrNull { !it.floorId.isNullOrEmpty() }?.let {
            routePainter.changeOnFloorId(it.floorId!!)
        }
    }

    /**
     * position counts only the segments that pass the filter. For keys [a, outdoor1, b, outdoor2],
     * the filtered list is (0,a), (2,b), (3,outdoor2). Position 1 picks b at index 2, so the
     * bounds cover outdoor1, b and outdoor2. An out-of-range position does nothing.
     */
    override fun focusOnRoute(position: Int) {
        val routePathDtoKeys = routePainter.painterPathDto.keys
        routePathDtoKeys.mapIndexed { index, id ->
            index to id
        }.filter { (index, id) ->
            // Keep the first and last segments and every non-outdoor segment in between
            index == 0 || index == routePathDtoKeys.lastIndex || !id.startsWith("outdoor")
        }.getOrNull(position)?.let { (index, id) ->
            val idsForCalculateBounds = when {
                routePathDtoKeys.size < 2 -> {
                    listOf(id)
                }

                // The first segment is framed together with the segment after it, and the last
                // segment together with the one before it.
                index == 0 -> {
                    listOf(id, routePathDtoKeys[1])
                }

                index == routePathDtoKeys.lastIndex -> {
                    listOf(routePathDtoKeys[routePathDtoKeys.lastIndex - 1], id)
                }

                routePathDtoKeys.size > 2 -> {
                    listOf(
                        routePathDtoKeys[index - 1], id, routePathDtoKeys[index + 1]
                    )
                }

                else -> {
                    listOf(id)
                }
            }
            focusOnRoute(routePainter, idsForCalculateBounds, Insets.of(80, 80, 80, 80), id)
            // Non-outdoor segment keys are passed straight to selectFloorById as floor ids.
            if (!id.startsWith("outdoor")) bramerelMap.selectFloorById(
                id, 0, Insets.NONE
            )
        }
    }

    override fun moveCameraByBounds(bounds: LatLngBounds) {
        // Keeps the current bearing and tilt. The padding is 0 left, 100 top, 0 right and 400
        // bottom.
        mapboxMap.easeCamera(
            CameraUpdateFactory.newLatLngBounds(
                bounds,
                mapboxMap.cameraPosition.bearing,
                mapboxMap.cameraPosition.tilt,
                0,
                100,
                0,
                400
            )
        )
    }

    override fun moveCameraByLatLng(latLng: LatLng) {
        mapboxMap.easeCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    override fun moveToPoi(poi: Poi) {
        bramerelMap.selectFloorById(poi.floorId, 0, null)
        // Zoom is kept only when it is above 16; otherwise the camera moves to zoom 16. From zoom
        // 14 the camera ends at 16, and from zoom 17 it stays at 17.
        mapboxMap.easeCamera(
            if (mapboxMap.cameraPosition.zoom > 16) CameraUpdateFactory.newLatLng(
                LatLng(poi.location.lat, poi.location.lon)
            ) else CameraUpdateFactory.newLatLngZoom(
                LatLng(poi.location.lat, poi.location.lon), 16.0
            )
        )
    }

    override fun removeAllPoiAnnotations() {
        // Cancelling the pending batch lets its catch block remove whatever it had already added.
        // The loop below then removes the last finished batch.
        addPointAnnotationsJob?.cancel()
        addPointAnnotationsJob = null
        pointAnnotations.forEach {
            bramerelMap.removeBramerelPointAnnotation(it)
        }
        pointAnnotations = emptyList()
    }

    override fun removeBuildingMarker() {
        currentBuildingMarker?.let {
            bramerelMap.removeBramerelPointAnnotation(it)
            currentBuildingMarker = null
        }
    }

    override fun removeRoute() {
        routePainter.cleanRoute()
    }

    override fun removeShareLocationMarker(shareLocationInfo: ShareLocationInfo) {
        shareLocationMarker?.let {
            bramerelMap.removeBramerelPointAnnotation(it)
            shareLocationMarker = null
        }
    }

    override fun focusOnShareLocation(shareLocationInfo: ShareLocationInfo) {
        // Centres the shared location at zoom 18. The info and this controller are handed to
        // FocusOnShareLocationCallback for when the ease finishes.
        mapboxMap.easeCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(shareLocationInfo.lat, shareLocationInfo.lon), 18.0
            ), FocusOnShareLocationCallback(shareLocationInfo, this)
        )
    }

    override fun endNavigation() {
        positioningProvider.endNavigation()
    }

    /**
     * A non-zero mode with a known location first eases the camera to that location, with
     * isMovingCameraForFollowMode set, and hands setMode to SetFollowUserModeCallback. Mode 0, or
     * a missing location, applies setMode at once, which clears the flag and sets the map's mode.
     */
    override fun setFollowUserMode(mode: Int) {
        val location = currentLocation.value
        val setMode: () -> Unit = {
            isMovingCameraForFollowMode.value = false
            bramerelMap.followUserMode = mode
        }
        if (mode != 0 && location != null) {
            isMovingCameraForFollowMode.value = true
            mapboxMap.easeCamera(
                CameraUpdateFactory.newLatLng(
                    LatLng(
                        location.latitude, location.longitude
                    )
                ), SetFollowUserModeCallback(setMode)
            )
        } else {
            setMode()
        }
    }

    override fun startNavigation(
        pathDto: PathDto,
        listener: RouteShortener.OnPathChangeListener?,
        driftsListener: () -> Unit
    ) {
        positioningProvider.startNavigation(pathDto, listener, driftsListener)
    }

    override fun switchBuilding(buildingId: String) {
        bramerelMap.selectBuildingById(buildingId, 0, null)
    }

    override fun switchFloor(floorId: String) {
        bramerelMap.selectFloorById(floorId, 0, null)
    }

    override fun switchVenue(venueId: String) {
        bramerelMap.selectVenueById(venueId, 0, Insets.NONE)
    }

    override fun addCurrentBuildingMarker(latLng: ServiceLatLng?) {
        latLng?.let {
            currentBuildingMarker = bramerelMap.addBramerelPointAnnotation(
                BramerelPointAnnotationOptions().setPosition(
                    BramerelLatLng(it.lat.toDouble(), it.lon.toDouble())
                )
            )
        }
    }

    private fun focusOnRoute(
        routePainter: RoutePainter, floorIds: List<String>, adjust: Insets?, onlyFloorId: String
    ) {
        // Gathers the points of every requested segment that the painter knows about. Unknown ids
        // and segments without points are skipped.
        val list = mutableListOf<LatLng>()
        floorIds.forEach {
            routePainter.painterPathDto.paragraphs[it]?.points?.apply {
                if (isNotEmpty()) list.addAll(this)
            }
        }
        // A single point is added twice so the bounds builder gets at least two entries.
        if (list.size < 2) list.add(list.last())
        val latLngBounds = LatLngBounds.Builder().includes(list).build()
        val cancelableCallback = FocusOnRouteCancelableCallback(onlyFloorId, this)
        // Padding defaults to 10 on every side when no insets are given.
        val padding = adjust ?: Insets.of(10, 10, 10, 10)
        mapboxMap.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                latLngBounds,
                padding.left,
                padding.top,
                padding.right,
                padding.bottom
            ), cancelableCallback
        )
    }

    private fun produceBuildingFromMapClick(buildingId: String) = mapControllerScope.launch {
        buildingFromMapClickFlow.emit(buildingId)
    }

    private fun producePoiFromMapClick(poi: BramerelPoi) = mapControllerScope.launch {
        emitPoiFromMapClick(poi.id)
    }

    private fun produceCoordinateFromMapClick(coordinate: BramerelLatLng) = mapControllerScope.launch {
        coordinateFromMapClickFlow.emit(
            Coordinate(
                coordinate.latitude, coordinate.longitude
            )
        )
    }

    // Creates a throwaway point annotation only to learn the id of the Bramerel point annotation layer,
    // then places the permanent symbols on that layer
    private fun getSymbolManager() {
        mapControllerScope.launch {
            val annotation = bramerelMap.addBramerelPointAnnotation(
                BramerelPointAnnotationOptions().setPosition(BramerelLatLng(0.0, 0.0))
            )
            // The annotation at 0,0 exists only long enough for this layer id to be read, and is
            // removed again immediately.
            val layerId = annotation.bramerelPointAnnotationLayerId
            bramerelMap.removeBramerelPointAnnotation(annotation)
            // Everything below runs once the style has loaded, which is when style and
            // permanentSymbolManager first become available.
            mapboxMap.getStyle {
                style = it
                style.getLayer(layerId)?.setProperties(PropertyFactory.iconIgnorePlacement(false))
                // In the Mapbox annotation plugin, this fourth argument is the below-layer id, so
                // the symbol layer is inserted relative to the annotation layer.
                permanentSymbolManager = SymbolManager(mapView, mapboxMap, it, layerId).apply {
                    iconIgnorePlacement = false
                    // Permanent symbols may overlap other icons and text, while placement is not
                    // ignored, so other symbols still collide with them.
                    iconAllowOverlap = true
                    textIgnorePlacement = false
                    textAllowOverlap = true
                    addClickListener(OnSymbolClickListener { symbol ->
                        permanentSymbolMap[symbol.id]?.let { poiId ->
                            mapControllerScope.launch {
                                emitPoiFromMapClick(poiId)
                            }
                        }
                        // Returning true marks the click as handled, which keeps the map click
                        // listener from also emitting a building or coordinate for the tap. This
                        // holds even for a symbol id that has no poiId entry.
                        true
                    })
                }
            }
        }
    }

    companion object {
        /**
         * The indoor POI click handler that PoiClickListener (kind 1) calls.
         */
        @JvmStatic
        fun handleIndoorPoiClick(mapController: MapControllerImp, poi: BramerelPoi) {
            mapController.producePoiFromMapClick(poi)
        }
    }
}
