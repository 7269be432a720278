/*
 * Tracks map rendering, camera and tap events, reads the rendered indoor features, keeps the venue
 * and building maps and the selected building in BramerelMapState in step, and reports changes to
 * a MapEventListener. Render, load and idle callbacks go through refreshHandler, whose callback
 * runs updateZoomAndRefresh. That queries features in a centre rectangle and in the full view
 * rectangle, then posts processRenderedFeatures to a worker HandlerThread, which decides which
 * building to select. Taps are hit-tested for POIs, floor areas and building outlines, and every
 * listener callback except the zoom change is posted to the main looper. registerMapListeners
 * starts all of this, and shutdown empties the three handlers and quits the worker thread.
 */
package com.bramerel.map.mapxusmap

import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.Feature
import com.mapbox.geojson.MultiPolygon
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding
import com.bramerel.map.mapxusmap.api.map.model.Poi
import com.bramerel.map.mapxusmap.api.map.model.Venue
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo
import com.bramerel.map.mapxusmap.model.BramerelMapState
import com.bramerel.map.mapxusmap.FeatureConverter.getPropertyOrEmpty
import com.bramerel.map.mapxusmap.FeatureConverter.toBuildings
import com.bramerel.map.mapxusmap.FeatureConverter.toBuildingsWithVenues
import com.bramerel.map.mapxusmap.FeatureConverter.toDistinctVenues
import com.bramerel.map.mapxusmap.FeatureConverter.toVenues
import com.bramerel.map.mapxusmap.FeatureConverter.hasRenderedSymbols
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Owns one worker HandlerThread from construction onward; mapView may be null, in which case the
 * view-based rectangles and view listeners are absent.
 */
internal class IndoorMapManager(
    private val mapView: MapView?,
    private val mapboxMap: MapboxMap,
    private val mapState: BramerelMapState,
    private val listener: MapEventListener
) {
    /**
     * Every render, load, load-failure and idle callback calls scheduleIncrement here; messages
     * reaching the callback run handleWorkerMessage, which performs the actual refresh.
     */
    private val refreshHandler = DebounceHandler(Handler.Callback { message -> handleWorkerMessage(message) })
    /**
     * Started at construction and named with TAG; processRenderedFeatures, handleClickFeatures and
     * notifyClickedBuildings run on it.
     */
    private val workerThread = HandlerThread(TAG).apply { start() }
    private val workerHandler = Handler(workerThread.looper)
    /**
     * All listener callbacks except the zoom change are posted here, so they run on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /** Marks the pending feature refresh on workerHandler, so that it alone can be dropped. */
    private val refreshToken = Any()

    // 自动选楼状态
    private var defaultSelection: Boolean = true
    /**
     * Building used by the explicit-target branches and by manual selection; clicks overwrite it
     * only when defaultSelection is false.
     */
    var currentBuilding: IndoorBuilding? = null
    private var clickEnabled: Boolean = true

    /**
     * Set by the move listener and read by handleWorkerMessage so that no refresh runs while the
     * map is being dragged.
     */
    private val cameraMoving = AtomicBoolean(false)
    /**
     * Middle half of the view on each axis, fixed at construction: a 1080x1920 view gives
     * (270,480)-(810,1440); buildings found here are the selection candidates.
     */
    private val centerRect = mapView?.let {
        RectF(it.width * 0.25f, it.height * 0.25f, it.width * 0.75f, it.height * 0.75f)
    }

    /**
     * Whole view in its parent's coordinates, captured once; features here supply all venues and
     * buildings.
     */
    private val viewRect = mapView?.let {
        RectF(
            it.left.toFloat(),
            it.top.toFloat(),
            it.right.toFloat(),
            it.bottom.toFloat()
        )
    }

    /**
     * Starts at 0.0, so the first refresh reports any non-zero zoom.
     */
    private var lastZoom: Double = 0.0
    /**
     * Snapshots of the last two queries, compared on the next refresh to skip unchanged frames
     * while a building is selected.
     */
    private var centerFeatures: List<Feature> = emptyList()
    private var viewFeatures: List<Feature> = emptyList()
    /**
     * Candidate buildings with their venues, built from the centre features; findBuilding only
     * searches this list.
     */
    private var visibleBuildings: List<IndoorBuilding> = emptyList()

    /**
     * With a null mapView only the MapboxMap move, idle and click listeners are attached.
     */
    fun registerMapListeners() {
        mapView?.addOnDidFinishRenderingFrameListener(this::handleFrameRendered)
        mapView?.addOnWillStartLoadingMapListener(this::requestRefresh)
        mapView?.addOnDidFinishLoadingMapListener(this::updateZoomAndRefresh)
        mapView?.addOnDidFinishRenderingMapListener(this::onMapLoaded)
        mapView?.addOnDidFailLoadingMapListener(this::handleLoadFailed)
        mapView?.addOnDidBecomeIdleListener(this::requestRefreshOnIdle)
        mapboxMap.addOnMoveListener(object : MapboxMap.OnMoveListener {
            override fun onMoveBegin(detector: MoveGestureDetector) {
                // compareAndSet keeps the flag true through repeated move events; onMoveEnd clears
                // it only if it was set.
                cameraMoving.compareAndSet(false, true)
            }

            override fun onMove(detector: MoveGestureDetector) {
                cameraMoving.compareAndSet(false, true)
            }

            override fun onMoveEnd(detector: MoveGestureDetector) {
                cameraMoving.compareAndSet(true, false)
            }
        })

        // Camera idle schedules an increment immediately followed by a decrement on
        // refreshHandler.
        mapboxMap.addOnCameraIdleListener(this::onCameraIdle)

        mapboxMap.addOnMapClickListener(this::handleMapClick)
        mapboxMap.addOnMapLongClickListener(this::handleMapLongClick)
    }

    /**
     * Passing null removes every pending message and runnable; a HandlerThread cannot be
     * restarted, so the manager cannot be reused after this.
     */
    fun shutdown() {
        mainHandler.removeCallbacksAndMessages(null)
        workerHandler.removeCallbacksAndMessages(null)
        refreshHandler.removeCallbacksAndMessages(null)
        workerThread.quitSafely()
    }

    fun isClickEnabled() = clickEnabled

    /**
     * When false, queryIndoorClick ignores building hits and handleClickAt reports clicks without
     * floor, building or venue.
     */
    fun setClickEnabled(clickEnabled: Boolean) {
        this.clickEnabled = clickEnabled
    }

    fun isDefaultSelection(): Boolean = defaultSelection

    /**
     * 设置默认选楼逻辑
     */
    fun setDefaultSelection(defaultSelection: Boolean) {
        // Also copies the currently selected building into currentBuilding, so manual mode
        // continues from what is shown.
        this.defaultSelection = defaultSelection
        mapState.indoorBuilding?.let { currentBuilding = it }
    }

    /**
     * Reports a zoom change directly on the calling thread, drops any refresh still queued on the
     * worker, then queries features again.
     */
    private fun updateZoomAndRefresh() {
        try {
            val zoom = mapboxMap.cameraPosition.zoom
            if (zoom != lastZoom) {
                lastZoom = zoom
                notifyZoomChanged(zoom)
            }

            // Only a pending feature refresh is dropped; queued clicks and listener callbacks run.
            workerHandler.removeCallbacksAndMessages(refreshToken)

            refreshRenderedFeatures()
        } catch (e: Exception) {

        }
    }

    /**
     * Below ZOOM_THRESHOLD the snapshots are cleared and the selection is removed, so indoor
     * selection exists only at or above that zoom.
     */
    private fun refreshRenderedFeatures() {
        if (mapboxMap.cameraPosition.zoom < OsmTagKeys.ZOOM_THRESHOLD) {
            centerFeatures = emptyList()
            viewFeatures = emptyList()
            // 取消当前楼层选中的边框
            selectBuilding(null)
            return
        }

        // A null rectangle, which happens when mapView is null, yields an empty list.
        val centerNow =
            centerRect?.let { mapboxMap.queryRenderedFeatures(it, *MapLayerConstants.CLICKABLE_LAYERS) }
                ?: emptyList()

        val viewNow =
            viewRect?.let { mapboxMap.queryRenderedFeatures(it, *MapLayerConstants.CLICKABLE_LAYERS) }
                ?: emptyList()

        // 已有选中楼时，可视区要素未变化则不重复处理
        if (mapState.indoorBuilding != null) {
            // Only with a selected building can an unchanged pair of queries end the refresh
            // early; without one, processing always continues.
            if (FloorUtils.sameElements(centerFeatures, centerNow) &&
                FloorUtils.sameElements(viewFeatures, viewNow)
            ) {
                return
            }
        }

        // Snapshots are stored before posting, so the next refresh compares against this frame
        // even if processing is still queued.
        centerFeatures = centerNow
        viewFeatures = viewNow
        // An empty centre only deselects; otherwise viewNow is passed as allFeatures and centerNow
        // as visibleFeatures.
        if (centerNow.isEmpty()) {
            if (mapState.indoorBuilding != null) {
                selectBuilding(null)
            }
        } else {
            // Posting with refreshToken at the current uptime lets updateZoomAndRefresh remove
            // exactly this runnable if a newer refresh arrives first.
            workerHandler.postAtTime({
                processRenderedFeatures(viewNow, centerNow)
            }, refreshToken, SystemClock.uptimeMillis())
        }
    }

    /**
     * The callback arguments are ignored; each of these events only schedules a refresh.
     */
    private fun handleFrameRendered(fullyRendered: Boolean) {
        refreshHandler.scheduleIncrement()
    }

    private fun handleLoadFailed(errorMessage: String) {
        refreshHandler.scheduleIncrement()
    }

    private fun onMapLoaded(fullyRendered: Boolean) {
        refreshHandler.scheduleIncrement()
    }

    private fun requestRefresh() {
        refreshHandler.scheduleIncrement()
    }


    private fun requestRefreshOnIdle() {
        refreshHandler.scheduleIncrement()
    }

    /**
     * Unlike the other callbacks, camera idle follows its increment with a decrement.
     */
    private fun onCameraIdle() {
        refreshHandler.scheduleIncrement()
        refreshHandler.scheduleDecrement()
    }

    /**
     * At or above the zoom threshold a building hit test is queued and POIs are tested; a generic
     * click is dispatched only when no POI was posted, and false leaves the event unconsumed for
     * other listeners.
     */
    private fun handleMapClick(point: LatLng): Boolean {
        val screenPoint = mapboxMap.projection.toScreenLocation(point)
        var poiClicked = false
        val zoom = mapboxMap.cameraPosition.zoom
        if (zoom >= OsmTagKeys.ZOOM_THRESHOLD) {
            //  根据点击位置查询室内区域和楼层信息
            queryIndoorClick(screenPoint)
            poiClicked = handlePoiClick(screenPoint.x, screenPoint.y, point)
        }
        if (!poiClicked) {
            /**
             * Poi点击，则优先poi
             */
            handleClickAt(screenPoint, false)
        }
        return false
    }

    /**
     * A long click always dispatches first, then queues the building hit test; POIs are not
     * tested.
     */
    private fun handleMapLongClick(point: LatLng?): Boolean {
        val projection = mapboxMap.projection
        val screenPoint = projection.toScreenLocation(point!!)
        handleClickAt(screenPoint, true)
        val zoom = mapboxMap.cameraPosition.zoom
        if (zoom >= OsmTagKeys.ZOOM_THRESHOLD) {
            queryIndoorClick(screenPoint)
        }
        return false
    }

    private fun postMapClick(
        point: com.bramerel.map.mapxusmap.api.map.model.LatLng,
        floorInfo: FloorInfo?,
        indoorBuilding: IndoorBuilding?,
        venue: Venue?,
    ) {
        mainHandler.post {
            notifyMapClick(point, floorInfo, indoorBuilding, venue)
        }
    }

    /**
     * Both onMapClick overloads receive every click: first flat codes and ids, then the full
     * objects, any of which may be null.
     */
    private fun notifyMapClick(
        point: com.bramerel.map.mapxusmap.api.map.model.LatLng,
        floorInfo: FloorInfo?,
        indoorBuilding: IndoorBuilding?,
        venue: Venue?,
    ) {
        listener.onMapClick(
            point,
            floorInfo?.code,
            indoorBuilding?.buildingId,
            floorInfo?.id
        )
        listener.onMapClick(point, floorInfo, indoorBuilding, venue)
    }

    private fun postLongClick(
        point: com.bramerel.map.mapxusmap.api.map.model.LatLng,
        floorInfo: FloorInfo?,
        indoorBuilding: IndoorBuilding?,
        venue: Venue?,
    ) {
        mainHandler.post {
            notifyLongClick(point, floorInfo, indoorBuilding, venue)
        }
    }

    /**
     * Same two-step call as notifyMapClick, using the long-click overloads.
     */
    private fun notifyLongClick(
        point: com.bramerel.map.mapxusmap.api.map.model.LatLng,
        floorInfo: FloorInfo?,
        indoorBuilding: IndoorBuilding?,
        venue: Venue?,
    ) {
        listener.onMapLongClick(
            point,
            floorInfo?.code,
            indoorBuilding?.buildingId,
            floorInfo?.id
        )
        listener.onMapLongClick(point, floorInfo, indoorBuilding, venue)
    }

    private fun postPoiClick(poi: Poi) {
        mainHandler.post { notifyPoiClick(poi) }
    }

    private fun notifyPoiClick(poi: Poi) {
        listener.onIndoorPoiClick(poi)
    }

    private fun postVenues(venues: Collection<Venue>) {
        mainHandler.post { notifyVenuesChanged(venues) }
    }

    private fun notifyVenuesChanged(venues: Collection<Venue>) {
        listener.onVenuesChange(venues)
    }

    private fun postIndoorBuildings(buildings: List<IndoorBuilding>) {
        mainHandler.post { notifyBuildingsChanged(buildings) }
    }

    private fun notifyBuildingsChanged(buildings: List<IndoorBuilding>) {
        listener.onIndoorBuildingsChange(buildings)
    }

    private fun notifyZoomChanged(zoom: Double) {
        listener.onZoomChange(zoom)
    }

    // 地图未销毁且未在拖动时才刷新
    private fun handleWorkerMessage(message: Message): Boolean {
        // Returning false lets the message also reach the handler's own handleMessage after this
        // callback.
        if (mapView != null && !mapView.isDestroyed && !cameraMoving.get()) {
            updateZoomAndRefresh()
        }
        return false
    }

    /**
     * Runs on the worker with view features as allFeatures and centre features as visibleFeatures;
     * it returns early with no venues or no centre buildings, refreshes and posts venue and
     * building maps when they change, then selects by target floor, then target building, then
     * default rules, then currentBuilding.
     */
    fun processRenderedFeatures(allFeatures: List<Feature>, visibleFeatures: List<Feature>) {
        val venues = allFeatures.toDistinctVenues()
        if (venues.isEmpty()) {
            return
        }

        val visibleBuildings = visibleFeatures.toBuildings()
        if (visibleBuildings.isEmpty()) {
            return
        }

        // Stored venues are keyed by id, so a duplicate id keeps the last converted venue.
        if (!FloorUtils.sameElements(venues, mapState.allVenues.values)) {
            mapState.allVenues = allFeatures.toVenues().associateBy { it.id }
            postVenues(venues)
        }

        val visibleBuildingsSame = FloorUtils.sameElements(visibleBuildings, this.visibleBuildings)
        if (!visibleBuildingsSame) {
            // Depends on allVenues having been refreshed just above, so these two steps must stay
            // in this order.
            this.visibleBuildings = visibleFeatures.toBuildingsWithVenues(mapState.allVenues, mapState)
        }

        // The plain building list from the view is compared with the stored map values to decide
        // whether the map is rebuilt.
        val buildingsSame = FloorUtils.sameElements(allFeatures.toBuildings(), mapState.allBuildings.values)

        if (!buildingsSame) {
            // 没有默认展示楼层的楼排在前面
            mapState.allBuildings = allFeatures.toBuildingsWithVenues(mapState.allVenues, mapState)
                .sortedBy { it.defaultDisplayFloorId != null }
                .associateBy { it.buildingId }
            // sortedBy on a Boolean puts false first and is stable, so buildings without a default
            // display floor come first; associateBy keeps that order for the posted list.
            postIndoorBuildings(mapState.allBuildings.values.toList())
        }


        // A selection exists and neither building set changed, so the selection is kept.
        if (mapState.indoorBuilding != null && buildingsSame && visibleBuildingsSame) {
            return
        }

        // targetFloorId is not cleared here, so every pass that reaches this point selects by it
        // again.
        mapState.targetFloorId?.apply {
            // 按指定楼层选楼
            findBuilding(
                this@IndoorMapManager.visibleBuildings,
                null,
                null,
                this
            )
                ?.also { currentBuilding = it }
            // If no visible building has that floor, currentBuilding keeps its old value; true
            // skips the floor check in selectBuilding.
            selectBuilding(currentBuilding, true)
            return
        }

        mapState.targetBuildingId?.apply {
            // 按指定楼选楼
            findBuilding(this@IndoorMapManager.visibleBuildings, this, null, null)?.also {
                currentBuilding = it
            }
            // Cleared so the requested building is applied only once.
            mapState.targetBuildingId = null
            selectBuilding(currentBuilding, true)
            return
        }

        // In default mode a selection that is still among the visible buildings is kept; with no
        // selection, indoorBuildingId is tried as rootId, and a selection that left the centre is
        // replaced by findBuilding's fallback choice.
        if (defaultSelection) {
            if (mapState.indoorBuilding != null && mapState.indoorBuilding != currentBuilding) {
                currentBuilding = mapState.indoorBuilding
            }
            if (mapState.indoorBuilding == null) {
                selectBuilding(
                    findBuilding(
                        this@IndoorMapManager.visibleBuildings,
                        null,
                        mapState.indoorBuildingId,
                        null
                    ),
                    false
                )
            } else if (this@IndoorMapManager.visibleBuildings.none { it == mapState.indoorBuilding }) {
                // 当前楼不在可视区时重新选楼
                selectBuilding(
                    findBuilding(
                        this@IndoorMapManager.visibleBuildings,
                        null,
                        null,
                        null
                    ),
                    false
                )
            }
            return
        }

        // In manual mode a new selection is sent only when the candidate set changed or nothing is
        // selected; currentBuilding may be null, which deselects.
        if (visibleBuildingsSame && mapState.indoorBuilding != null) {
            // 不响应可视区改变逻辑
            return
        }
        selectBuilding(currentBuilding, false)
    }

    /**
     * Runs on the worker: overlapping outlines are reduced, then the main thread re-queries the
     * tap point and drops the click when it lands on the selected building's own outline;
     * otherwise selection happens back on the worker.
     */
    fun handleClickFeatures(
        clickFeatures: List<Feature>,
        screenPoint: PointF
    ) {
        val features = if (clickFeatures.size > 1) {
            filterOuterFeatures(clickFeatures)
        } else {
            clickFeatures
        }
        val buildings = features.toBuildings()
        if (buildings.isEmpty()) {
            return
        }

        mainHandler.post {
            val indoorBuilding = mapState.indoorBuilding
            if (indoorBuilding != null) {
                var feature = mapboxMap.queryRenderedFeatures(screenPoint)
                if (feature.size > 1) {
                    feature = filterOuterFeatures(feature)
                }

                if (feature.any { indoorBuilding.buildingId == it.getPropertyOrEmpty("ref:building") }) {
                    return@post
                }
            }
            workerHandler.post {
                notifyClickedBuildings(
                    features
                )
            }
        }
    }

    private fun notifyClickedBuildings(
        features: List<Feature>
    ) {
        // The first converted building wins and may be null; in manual mode it also becomes
        // currentBuilding so later refreshes keep it.
        val clickedBuilding = features.toBuildingsWithVenues(mapState.allVenues, mapState).firstOrNull()

        if (!defaultSelection) {
            currentBuilding = clickedBuilding
        }
        selectBuilding(clickedBuilding)
    }

    /**
     * Tests a 40x40 pixel box around the tap for symbol-layer features without a building
     * property; when hasRenderedSymbols is true it returns false, and handleClickAt then exits on
     * the same check, so neither callback fires.
     */
    private fun handlePoiClick(screenX: Float, screenY: Float, clickPoint: LatLng): Boolean {
        if (mapState.indoorBuilding == null) {
            return false
        }
        val boundingBox = RectF(
            screenX - CLICK_RADIUS,
            screenY - CLICK_RADIUS,
            screenX + CLICK_RADIUS,
            screenY + CLICK_RADIUS
        )
        val filter = Expression.not(Expression.has("building"))

        val layers = LayerUtils.getSymbolLayerIds(mapboxMap)
        val queryRenderedFeatures = mapboxMap.queryRenderedFeatures(boundingBox, filter, *layers)
        if (queryRenderedFeatures.isNotEmpty()) {
            // With several hits, the first feature returned is the one turned into a Poi.
            val feature = queryRenderedFeatures[0]

            if (hasRenderedSymbols(boundingBox, mapboxMap)) {
                return false
            }

            val poi = FeatureConverter.createPoi(feature, clickPoint, mapState)
            postPoiClick(poi)
            return true
        }

        return false
    }

    /**
     * Building outlines within the box on the clickable layers are passed to the worker; nothing
     * happens when clicks are disabled or nothing is hit.
     */
    private fun queryIndoorClick(screenPoint: PointF) {
        if (!clickEnabled) {
            return
        }
        val boundingBox = RectF(
            screenPoint.x - CLICK_RADIUS,
            screenPoint.y - CLICK_RADIUS,
            screenPoint.x + CLICK_RADIUS,
            screenPoint.y + CLICK_RADIUS
        )
        val filter = Expression.has("building")

        val queryRenderedFeatures = mapboxMap.queryRenderedFeatures(
            boundingBox,
            filter,
            *MapLayerConstants.CLICKABLE_LAYERS
        )

        if (queryRenderedFeatures.isEmpty()) {
            return
        }
        workerHandler.post {
            handleClickFeatures(queryRenderedFeatures, screenPoint)
        }
    }

    /**
     * Order: a rendered symbol suppresses the click, no selection gives a bare click, otherwise
     * the floor fill under the point supplies floor, building and venue.
     */
    private fun handleClickAt(point: PointF, isLongClick: Boolean) {
        val latLng = mapboxMap.projection.fromScreenLocation(point)
        val box = RectF(
            point.x - CLICK_RADIUS,
            point.y - CLICK_RADIUS,
            point.x + CLICK_RADIUS,
            point.y + CLICK_RADIUS
        )
        // 点击在图层图标上时优先图标点击
        if (hasRenderedSymbols(box, mapboxMap)) return

        if (mapState.indoorBuilding == null) {
            dispatch(isLongClick, latLng, null, null, null)
            return
        }

        var features =
            mapboxMap.queryRenderedFeatures(point, "bramerel-level-fill")

        var frontFeatures =
            mapboxMap.queryRenderedFeatures(point, "bramerel-level-fill-front")

        if (features.size > 1) {
            features = filterOuterFeatures(features)
        }

        if (frontFeatures.size > 1) {
            frontFeatures = filterOuterFeatures(frontFeatures)
        }
        // 未点击到楼层区域或未开启点击时，不带楼层信息回调
        if ((features.isEmpty() && frontFeatures.isEmpty()) || !clickEnabled) {
            dispatch(isLongClick, latLng, null, null, null)
        } else {
            // The front fill layer takes precedence over the regular fill when both have hits.
            val feature = if (frontFeatures.isNotEmpty()) {
                frontFeatures[0]
            } else {
                features[0]
            }

            val id = feature.getPropertyOrEmpty("id")
            val name = feature.getPropertyOrEmpty("name")
            val ordinal = feature.getPropertyOrEmpty("ordinal")
            val buildingId = feature.getPropertyOrEmpty("ref:building")
            // The building is looked up in allBuildings by ref:building; if it is absent, both
            // building and venue are null.
            val building = mapState.allBuildings[buildingId]
            val venue = building?.let { mapState.allVenues[it.venueId] }

            dispatch(
                isLongClick,
                latLng,
                FloorInfo(id, name, ordinal.toInt()),
                building,
                venue
            )
        }
    }

    /**
     * Converts the Mapbox LatLng and routes it to the long-click or click callbacks.
     */
    private fun dispatch(
        isLongClick: Boolean,
        latLng: LatLng,
        floorInfo: FloorInfo?,
        building: IndoorBuilding?,
        venue: Venue?,
    ) {
        if (isLongClick) {
            postLongClick(LatLngConverter.toBramerelLatLng(latLng), floorInfo, building, venue)
        } else {
            postMapClick(LatLngConverter.toBramerelLatLng(latLng), floorInfo, building, venue)
        }
    }


    /**
     * When floorSwitchMode is 101 and the call is not a configuration change, a building is
     * announced only if it has the venue's saved ordinal, or, with nothing saved, the venue's
     * default ordinal when one is set; null is always announced.
     */
    fun selectBuilding(building: IndoorBuilding?, isConfigChange: Boolean = false) {
        if (!isConfigChange && building != null && mapState.floorSwitchMode == 101) {
            val indoorFloorOrdinal =
                mapState.venueIdToFloorOrdinalCache[building.venueId]
            val f = mapState.allVenues[building.venueId]
            val defaultDisplayOrdinal = f?.defaultDisplayOrdinal

            val hasFloor = if (indoorFloorOrdinal != null) {
                // 恢复时候,有值一定要用保存的值,否则就是没有这个楼层
                FloorResolver.hasOrdinal(building.floors, indoorFloorOrdinal)
            } else {
                // 没有值,比如第一次,判断有没默认楼层
                if (defaultDisplayOrdinal.isNullOrBlank()) {
                    true
                } else {
                    FloorResolver.hasOrdinal(building.floors, defaultDisplayOrdinal)
                }
            }

            // Example: saved ordinal 2 for the venue while the building has no floor with ordinal
            // 2 gives hasFloor false, and no change is posted.
            if (!hasFloor) return
        }
        mainHandler.post {
            notifyBuildingChanged(building)
        }
    }

    private fun notifyBuildingChanged(building: IndoorBuilding?) {
        listener.onIndoorBuildingChange(building)
    }

    /**
     * Acts only when some polygon has a single ring; then it drops polygons with holes and
     * multipolygons whose parts have any hole. An outline with a courtyard hole plus a solid inner
     * area leaves just the inner area.
     */
    private fun filterOuterFeatures(features: List<Feature>): List<Feature> {
        // 有的围合面展示没有洞
        val hasHoleBuilding =
            features.any { it.geometry() is Polygon && (it.geometry() as Polygon).coordinates().size == 1 }
        if (hasHoleBuilding) {
            val list = mutableListOf<Feature>()
            features.forEach {
                when (it.geometry()) {
                    is Polygon -> {
                        val polygon = (it.geometry() as Polygon)
                        if (polygon.coordinates().size > 1) {
                            // 只要存在一片洞不保留
                        } else {
                            list.add(it)
                        }
                    }

                    is MultiPolygon -> {
                        // 区域有多个部分,所有部分都不能有洞
                        val allHasNoHoles =
                            (it.geometry() as MultiPolygon).coordinates().none { it.size > 1 }
                        if (allHasNoHoles) {
                            list.add(it)
                        }
                    }

                    else -> {
                        list.add(it)
                    }
                }

            }

            return list
        }

        // Without a single-ring polygon the input list is returned unchanged.
        return features
    }

    // 按楼层ID、楼ID或默认展示规则查找要选中的楼
    private fun findBuilding(
        buildings: List<IndoorBuilding>,
        selectedId: String?,
        rootId: String?,
        floorId: String? = null
    ): IndoorBuilding? {

        // The floor-id search runs first, but a building id replaces its result even with null;
        // selectedId wins over rootId.
        val hasDefId = !TextUtils.isEmpty(rootId)
        val hasSelId = !TextUtils.isEmpty(selectedId)
        val hasFloId = !TextUtils.isEmpty(floorId)

        var findBuilding: IndoorBuilding? = null

        // 强制选中楼层
        if (hasFloId) {
            findBuilding =
                buildings.firstOrNull { indoorBuilding -> indoorBuilding.floors?.any { it.id == floorId } == true }
        }

        // 强制选中楼
        if (hasSelId || hasDefId) {
            findBuilding =
                buildings.firstOrNull { it.buildingId == if (hasSelId) selectedId else rootId }
        }

        // Fallback in mode 101: with no saved ordinal for any candidate's venue, try the first
        // venue's default building, then its default ordinal, then a building matching a saved
        // ordinal, then the first building; other modes take the first building directly, so the
        // list must not be empty.
        if (findBuilding == null) {
            if (mapState.floorSwitchMode == 101) {
                val hasSavedOrdinal =
                    buildings.any { mapState.venueIdToFloorOrdinalCache[it.venueId] != null }

                // 如果没有保存的楼层，按默认展示楼和默认展示楼层选楼
                if (!hasSavedOrdinal) {
                    mapState.allVenues.values.firstOrNull { !it.defaultDisplayBuildingId.isNullOrBlank() }
                        ?.defaultDisplayBuildingId?.let { defaultBuildingId ->
                            findBuilding = buildings.firstOrNull { it.buildingId == defaultBuildingId }
                        }
                    if (findBuilding == null) {
                        mapState.allVenues.values.firstOrNull { !it.defaultDisplayOrdinal.isNullOrBlank() }
                            ?.defaultDisplayOrdinal?.takeIf { it.isNotBlank() }?.let { ordinal ->
                                findBuilding = buildings.firstOrNull { building ->
                                    building.floors?.any { floor -> floor.ordinal == ordinal.toInt() } == true
                                }
                            }
                    }
                }

                if (findBuilding == null) {
                    // 按保存的楼层查找楼
                    findBuilding = buildings.firstOrNull { building ->
                        val ordinal = mapState.venueIdToFloorOrdinalCache[building.venueId]
                        ordinal != null && building.floors != null && FloorResolver.hasOrdinal(building.floors, ordinal)
                    }
                }

                // 默认选楼
                if (findBuilding == null) {
                    findBuilding = buildings[0]
                }
            } else {
                findBuilding = buildings[0]
            }
        }
        return findBuilding
    }

    companion object {
        /**
         * Half the side in screen pixels of every tap query box, giving a 40x40 pixel square.
         */
        const val CLICK_RADIUS = 20
        /**
         * Names the worker HandlerThread.
         */
        const val TAG = "f0"
    }
}
