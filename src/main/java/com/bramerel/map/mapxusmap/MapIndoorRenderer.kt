/*
 * Keeps the indoor layers of a Mapbox style in step with the selected floor, the outdoor
 * visibility flag and building masking. reset() scans the loaded style once, recording each indoor
 * layer id, its original filter and its building layers, and inserts front copies of the level
 * layers plus an outline layer above the first POI layer. showFloor() builds floor filters on a
 * worker thread from bramerelMapState and two LRU caches of overlapping buildings, then posts to
 * the main thread, which sets the layer filters, building masks and outline filter. reset() must
 * run for each new style before showFloor() has layers to filter, and release() stops the worker.
 */
package com.bramerel.map.mapxusmap

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.BackgroundLayer
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.bramerel.map.mapxusmap.api.map.model.BuildingBorderStyle
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo
import com.bramerel.map.mapxusmap.model.BramerelMapState
import androidx.collection.LruCache
import java.util.Locale

internal class MapIndoorRenderer(
    private val mapboxMap: MapboxMap,
    private val bramerelMapState: BramerelMapState
) {

    /**
     * Holds each indoor layer's filter as reset() found it in the style, so showFloor() always
     * combines the floor filter with that original rather than with a filter it set earlier, which
     * would otherwise nest on each call.
     */
    private var layerExpressions = mutableMapOf<String, Expression>()

    private val layerIds = mutableListOf<String>()
    private val buildingLayers = mutableListOf<Layer>()

    /**
     * Building id to building id, and building id to selected floor id, for buildings listed in
     * the overlap map; each holds at most 30 entries and evicts the least recently used beyond
     * that.
     */
    private var visibleFloorIdsByVenue = LruCache<String, String>(30)
    private var visibleFloorIdsByBuilding = LruCache<String, String>(30)

    var buildingBorderStyle = BuildingBorderStyle()
        set(value) {
            field = value
            // Runs on every assignment, including the one in init, so the outline layer always
            // carries the current style's colour, width, offset and opacity.
            outlineLayer.setProperties(
                PropertyFactory.lineColor(value.lineColor),
                PropertyFactory.lineWidth(value.lineWidth),
                PropertyFactory.lineOffset(value.lineWidth),
                PropertyFactory.lineOpacity(value.lineOpacity)
            )
        }

    private val outlineLayer: LineLayer =
        LineLayer("bramerel-level-assistant-outline", "indoor-planet")
            .withSourceLayer("bramerel_level")
            .withProperties(PropertyFactory.lineJoin("round"))


    private val workerThread: HandlerThread = HandlerThread(TAG).apply { start() }
    private val workerHandler: Handler = Handler(workerThread.looper)
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    init {
        // The property initializer above sets the field without calling the setter, so this
        // reassignment is what first pushes the default border style onto outlineLayer; it must
        // come after outlineLayer is initialized, which declaration order ensures.
        buildingBorderStyle = BuildingBorderStyle()
    }

    fun release() {
        // Pending posts are dropped before the looper quits, so no queued filter update runs
        // against the style after release.
        removeOutlineLayer()
        mainHandler.removeCallbacksAndMessages(null)
        workerHandler.removeCallbacksAndMessages(null)
        workerThread.quitSafely()
    }

    /**
     * Collects the indoor layers of the current style and adds the front copies of the level layers.
     */
    fun reset() {
        // All three collections are rebuilt from the current style, so layers of a previous style
        // never receive filters.
        layerIds.clear()
        buildingLayers.clear()
        layerExpressions.clear()

        // A max size of -1 makes LruCache evict every entry, emptying both overlap caches.
        visibleFloorIdsByVenue.trimToSize(-1)
        visibleFloorIdsByBuilding.trimToSize(-1)
        val newLevelAssist = mutableListOf<Layer>()

        // Set while walking layers in style order, so every Fill, Line or Symbol layer from
        // "bramerel-level-fill" up to, but not including, "bramerel-building-name" is copied;
        // layers of other types in that range are passed over.
        var isNeedToCopy = false

        mapboxMap.getStyle {
            it.layers.filter { layer ->
                layer.id.startsWith("bramerel") && !layer.id.endsWith("-front") && layer.id != outlineLayer.id
            }.forEach { layer ->
                layerIds.add(layer.id)

                // Record expression in layer
                LayerUtils.getFilter(layer)?.let { expression -> layerExpressions[layer.id] = expression }

                // Record building layers
                if (layer.id.lowercase(Locale.getDefault()).contains("building")) {
                    // These layers receive the opacity expression in applyMaskExpressions.
                    buildingLayers.add(layer)
                }
                // Copy the layers from "bramerel-level-fill" up to "bramerel-building-name"
                if (layer.id == "bramerel-building-name") {
                    isNeedToCopy = false
                }
                if (layer.id == "bramerel-level-fill" || isNeedToCopy) {
                    isNeedToCopy = true
                    when (layer) {
                        is FillLayer -> {
                            newLevelAssist.add(LayerUtils.toFrontFillLayer(layer))
                        }
                        is LineLayer -> {
                            newLevelAssist.add(LayerUtils.toFrontLineLayer(layer))
                        }
                        is SymbolLayer -> {
                            newLevelAssist.add(LayerUtils.toFrontSymbolLayer(layer))
                        }
                    }
                }
            }

            // The outline and the front copies are only added when the style has a "bramerel-poi"
            // layer. Otherwise nothing is added.
            val targetLayerId = layerIds.firstOrNull { id -> id.startsWith("bramerel-poi") }
            // When no id starts with "bramerel-poi", layerIds, filters and building layers are
            // still recorded, but the style gains no outline or front layers.
            targetLayerId?.let { target ->
                it.removeLayer(outlineLayer)

                // Removing first lets reset() run again on the same style without a duplicate
                // layer id.
                it.addLayerAbove(outlineLayer, target)
                var belowLayer = ""
                // The first copy goes just below the outline and each later copy just above the
                // one before, so the copies keep their original relative order, all beneath the
                // outline.
                newLevelAssist.forEachIndexed { index, layer ->
                    if (layer.id.lowercase(Locale.getDefault()).contains("building")) {
                        // Front copies whose id mentions "building" are masked along with the
                        // originals.
                        buildingLayers.add(layer)
                    }

                    // Clears a front copy left by an earlier reset() so it can be re-added.
                    it.removeLayer(layer.id)
                    if (index == 0) {
                        it.addLayerBelow(layer, outlineLayer.id)
                    } else {
                        it.addLayerAbove(layer, belowLayer)
                    }
                    belowLayer = layer.id
                }
            }
        }
    }

    fun removeOutlineLayer() {
        mapboxMap.style?.removeLayer(outlineLayer)
    }


    fun applyMaskExpressions(isMasked: Boolean, buildingId: String?, uniqueFloorIds: Array<String>?) {
        buildingLayers.forEach { r ->
            LayerUtils.setBuildingLayerOpacity(
                r,
                if (isMasked) {
                    // A floorSwitchMode of 101 is the case showFloor treats as venue mode.
                    if (bramerelMapState.floorSwitchMode == 101) {
                        // Each floor id is mapped to the building that owns it; a floor found in
                        // no building adds a null to the list. Features whose "id" is in the list
                        // get 1.0, every other feature 0.0.
                        val hl = Expression.get("id")
                        // Buildings that own one of the given floors
                        val alternativeFloorIds: Array<out Any?> =
                            uniqueFloorIds?.map { floorId ->
                                bramerelMapState.allBuildings.values.find { building -> building.floors?.any { it.id == floorId } == true }?.buildingId
                            }?.toTypedArray() ?: emptyArray()
                        Expression.switchCase(
                            Expression.`in`(
                                hl, Expression.literal(alternativeFloorIds)
                            ),
                            Expression.literal(1.0f),
                            Expression.literal(0.0f)
                        )
                    } else {
                        // match returns the default 1.0 for every id except the stop, so the given
                        // building gets 0.0; a null buildingId is matched as the empty id.
                        Expression.match(
                            Expression.get("id"), Expression.literal(1.0f), Expression.stop(
                                buildingId ?: "", 0.0f
                            )
                        )
                    }

                } else {
                    // Unmasked, every building feature gets the same value 0.
                    Expression.literal(0f)
                }
            )
        }
    }


    /**
     * Shows or hides the composite (outdoor) layers.
     */
    fun updateVisibility(isHiddenOutdoor: Boolean, isBoundsChanged: Boolean) {
        // Layers are only touched when the flag changes or the caller reports changed bounds. The
        // state flag is written straight away, even if getStyle delivers the style later.
        if (isHiddenOutdoor != bramerelMapState.isHiddenOutdoor || isBoundsChanged) {
            val viz = if (isHiddenOutdoor) Property.NONE else Property.VISIBLE
            mapboxMap.getStyle { style ->
                style.layers.filter { layer -> layer !is BackgroundLayer && layer.isCompositeLayer() }
                    .forEach { layer ->
                        // The 'visibility' of entire layer.
                        layer.setProperties(PropertyFactory.visibility(viz))
                    }
            }
            bramerelMapState.isHiddenOutdoor = isHiddenOutdoor
        }
    }

    private fun Layer.isCompositeLayer(): Boolean {
        return "composite" == LayerUtils.getSourceId(this)
    }

    /**
     * Updates the building masks and the floor filters of the indoor layers for the selected floor.
     *
     * @param venue
     * @param buildingId
     */
    fun showFloor(venue: String, buildingId: String, selectedFloor: FloorInfo?) {
        // Drop the pending work of the previous floor
        mainHandler.removeCallbacksAndMessages(null)
        workerHandler.removeCallbacksAndMessages(null)

        mapboxMap.style?.let { style ->
            workerHandler.post {
                val isVenueMode = bramerelMapState.floorSwitchMode == 101
                val isMasked = bramerelMapState.isMaskNonSelectedSite
                val defaultFloorIds: Array<String> =
                    getDefaultFloorIds(if (isVenueMode) venue else buildingId, isVenueMode)

                // With masking on, other buildings' default floors are left out, so the filters
                // admit only floors at the selected ordinal.
                val uniqueFloorIds: Array<String> =
                    if (isMasked) arrayOf() else defaultFloorIds

                // In venue mode this gathers the same-ordinal floor of every building in the
                // venue; otherwise only the current indoor building is searched.
                val sameOrdinalFloorIds = getFloorIdsByOrdinal(
                    selectedFloor?.ordinal?.toString(),
                    if (isVenueMode) venue else null
                )

                // Reset filter map
                bramerelMapState.buildingIdToOverlapBuildingId[buildingId]?.run {
                    // For a building with overlaps, each overlapping building is dropped from both
                    // caches and the selected building is entered in their place. Example:
                    // overlaps [B2] for B1 with floor F1 leaves byBuilding B1→F1 and byVenue
                    // B1→B1, with B2 gone.
                    if (isNotEmpty()) {
                        forEach {
                            visibleFloorIdsByVenue.remove(it)
                            visibleFloorIdsByBuilding.remove(it)
                        }
                        selectedFloor?.id?.let { visibleFloorIdsByBuilding.put(buildingId, it) }
                        visibleFloorIdsByVenue.put(buildingId, buildingId)
                    }
                }

                // Level layers are filtered by the floor "id", the other layers by "ref:level"
                val filterByFloorId = buildFloorFilter(uniqueFloorIds, sameOrdinalFloorIds, "id")
                // Level layers match the floor "id" property; every other indoor layer matches its
                // "ref:level" property against the same floor ids.
                val filterByFloorZL = buildFloorFilter(uniqueFloorIds, sameOrdinalFloorIds, "ref:level")

                // Front layers only show the buildings kept in the overlap map
                val overlapBuildingFilter = Expression.`in`(
                    Expression.get("ref:building"),
                    Expression.literal(visibleFloorIdsByVenue.snapshot().values.toTypedArray())
                )
                // Front copies get the same floor filter, but additionally only for features whose
                // "ref:building" is one of the buildings kept in the overlap cache.
                val frontFilterByFloorId = Expression.all(overlapBuildingFilter, filterByFloorId)
                val frontFilterByFloorZL = Expression.all(overlapBuildingFilter, filterByFloorZL)

                mainHandler.post {
                    applyMaskExpressions(isMasked, buildingId, defaultFloorIds)

                    // Update composite layer filter
                    layerIds.asSequence().filterNot {
                        // Building and venue layers are masked by opacity instead, so they receive
                        // no floor filter.
                        it.contains("building", true).or(it.contains("venue", true))
                    }.forEach { i ->
                        var floorExpression =
                            if (i.startsWith("bramerel-level")) filterByFloorId else filterByFloorZL
                        var frontExpression =
                            if (i.startsWith("bramerel-level")) frontFilterByFloorId else frontFilterByFloorZL

                        // Combine original and floor filter
                        layerExpressions[i]?.let {
                            floorExpression = Expression.all(it, floorExpression)
                            frontExpression = Expression.all(it, frontExpression)
                        }

                        // When the style is not fully loaded the filters for this call are
                        // skipped, not queued.
                        if (style.isFullyLoaded) {
                            style.getLayer(i)?.let { layer -> LayerUtils.setFilter(layer, floorExpression) }
                            style.getLayer("$i-front")?.let { layer -> LayerUtils.setFilter(layer, frontExpression) }
                        }
                    }

                    // The outline follows the floor held in bramerelMapState, not the
                    // selectedFloor argument.
                    setFloorFilter(bramerelMapState.selectedFloor?.id ?: "")
                }
            }
        }
    }

    private fun buildFloorFilter(
        uniqueFloorIds: Array<String>,
        sameOrdinalFloorIds: Array<String>,
        originProp: String
    ): Expression {
        // Example: sameOrdinal [B], unique [A], cached floor F gives all(not(in(F, overlap)),
        // any(in(prop, [B]), in(prop, [A]))); with unique empty the any() is replaced by the
        // ordinal test alone.
        val baseExpr = Expression.`in`(
            Expression.get(originProp), Expression.literal(sameOrdinalFloorIds)
        )
        return Expression.all(
            // Exclude the features overlapped by the kept buildings
            *visibleFloorIdsByBuilding.snapshot().values.map {
                Expression.not(
                    Expression.`in`(
                        it, Expression.get("overlap")
                    )
                )
            }.toTypedArray(),
            if (uniqueFloorIds.isNotEmpty()) {
                Expression.any(
                    baseExpr, Expression.`in`(
                        Expression.get(originProp),
                        Expression.literal(uniqueFloorIds)
                    )
                )
            } else {
                baseExpr
            }
        )
    }


    private fun setFloorFilter(floorId: String) {
        // The outline is drawn only for the level feature whose "id" equals the given floor id.
        val filter = Expression.eq(Expression.get("id"), floorId)
        outlineLayer.setFilter(filter)
    }


    private fun getDefaultFloorId(building: IndoorBuilding): String? {
        // Falls back from the building's designated default floor, to the floor id mapped from its
        // ground floor name, to the floor whose ordinal FloorUtils.findClosestOrdinal picks;
        // returns null when the building has no floors.
        return building.defaultDisplayFloorId ?: let {
            val onGroundFloorId =
                building.groundFloor?.let { building.floorNameIdMap!![it] }
            if (onGroundFloorId == null) {
                val floorIds = building.floors
                floorIds?.find { it.ordinal == FloorUtils.findClosestOrdinal(building.floors!!) }?.id

            } else
                onGroundFloorId
        }
    }


    /**
     * Finds the floors with the given ordinal, in all buildings of the venue or in the current building.
     *
     * @return array of floor IDs
     */
    private fun getFloorIdsByOrdinal(ordinal: String?, venue: String?): Array<String> {
        // The ordinal arrives as a string and is parsed with toInt for each comparison, so a
        // non-numeric value throws NumberFormatException.
        return if (ordinal != null) {
            if (venue != null) {
                // Example: ordinal "2" in a venue of three buildings, where one lacks ordinal 2,
                // yields two floor ids; buildings lacking the ordinal are simply skipped.
                bramerelMapState.allBuildings.values.filter { it.venueId == venue && it.floors != null } // Ignore buildings without FLOOR info
                    .mapNotNull { its ->
                        its.floors!!.find { it.ordinal == ordinal.toInt() }?.id
                    }.toTypedArray()
            } else {
                val floorOrZL =
                    bramerelMapState.indoorBuilding?.floors?.find { it.ordinal == ordinal.toInt() }
                // Yields a single-element array, or an empty one when the building has no floor at
                // that ordinal or no indoorBuilding is set.
                if (floorOrZL != null) {
                    arrayOf(floorOrZL.id)
                } else {
                    null
                }
            } ?: emptyArray()
        } else {
            emptyArray()
        }
    }


    /**
     * Default floor IDs of all the other buildings (or venues) that have floors.
     */
    private fun getDefaultFloorIds(buildingId: String, isVenue: Boolean): Array<String> {
        // In venue mode the parameter holds a venue id, and ordinals are cached per venue;
        // otherwise per building.
        val floorOrdinalCache = if (isVenue) bramerelMapState.venueIdToFloorOrdinalCache
        else bramerelMapState.buildingIdToFloorOrdinalCache

        // Skips the current building or every building of the current venue, and any building
        // without floor data.
        return bramerelMapState.allBuildings.values.filterNot {
            (if (isVenue) it.venueId == buildingId else it.buildingId == buildingId) || it.floors == null
        }
            .mapNotNull { b ->
                val fid = if (isVenue) b.venueId else b.buildingId
                val cachedOrdinal = floorOrdinalCache[fid]
                // Priority per building: a cached ordinal, then in mode 101 the venue's non-blank
                // defaultDisplayOrdinal, then getDefaultFloorId. A building where the chosen step
                // finds no floor contributes nothing.
                if (cachedOrdinal != null) { // Query cached ordinal
                    b.floors?.find { it.ordinal == cachedOrdinal.toInt() }?.id
                } else if (bramerelMapState.floorSwitchMode == 101) {
                    val defaultOrdinal = bramerelMapState.allVenues[b.venueId]?.defaultDisplayOrdinal?.takeIf {
                        it.isNotBlank()
                    }
                    if (defaultOrdinal != null) { // Floor with the ordinal designated by the venue
                        b.floors?.find { it.ordinal == defaultOrdinal.toInt() }?.id
                    } else {
                        getDefaultFloorId(b)
                    }
                } else {
                    getDefaultFloorId(b)
                }
            }.toTypedArray()
    }

    companion object {
        const val TAG = "MapIndoorRenderer"
    }

}
