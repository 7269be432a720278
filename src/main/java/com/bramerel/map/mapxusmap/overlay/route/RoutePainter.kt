package com.bramerel.map.mapxusmap.overlay.route

import android.content.Context
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.bramerel.map.mapxusmap.api.map.BramerelMap
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding
import com.bramerel.map.mapxusmap.api.map.model.Venue
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.api.services.model.planning.RouteResponseDto
import com.bramerel.map.mapxusmap.overlay.model.RoutePainterResource
import com.bramerel.map.mapxusmap.overlay.utils.FeatureUtils
import com.bramerel.map.mapxusmap.overlay.utils.ResourceUtils
import androidx.core.graphics.Insets

/**
 * Draw the layer corresponding to the path
 */
class RoutePainter(
    mContext: Context,
    private val mapboxMap: MapboxMap?,
    private val bramerelMap: BramerelMap?
) :
    BramerelMap.OnBuildingChangeListener, BramerelMap.OnFloorChangedListener {

    private var hiddenTranslucentPaths = false
    private var routeResponseDto: RouteResponseDto? = null

    //当前室内建筑
    private var currentIndoorBuilding: IndoorBuilding? = null

    private var mOnPainterAddedListener: OnPainterAddedListener? = null

    private var routePainterResource: RoutePainterResource = RoutePainterResource()

    /**
     *路径信息的包装类
     */
    lateinit var painterPathDto: PainterPathDto

    /**
     * Layers left from an earlier painter are removed before the default layer set is prepared.
     */
    init {
        val defaultImageMap = ResourceUtils.getDefaultImageMap(mContext)
        mapboxMap?.style?.addImagesAsync(defaultImageMap)
        mapboxMap?.style?.let { LayerSourceProvider.clean(it) }
        LayerSourceProvider.initLayer(routePainterResource)
    }

    interface OnPainterAddedListener {
        fun onPainterAdded()
    }

    /**
     * Use the set style to draw the path
     * @param pathDto path data structure
     * @param indoorLatLngList start and end coordinates
     */
    private fun drawOnMap(pathDto: PathDto, indoorLatLngList: List<IndoorLatLng>) {
        //Remove history
        cleanRoute()
        /**
         * Cooperate with the FloorView
         *
         * 1- Setting the floor listening events
         */
        bramerelMap?.apply {
            // cleanRoute above removes these listeners first, so repeated draws never register
            // this painter twice.
            this.addOnBuildingChangeListener(this@RoutePainter)
            this.addOnFloorChangedListener(this@RoutePainter)
        }

        //Get start and end points
        val start = indoorLatLngList[0]
        // The list needs at least one element. With exactly one, start and end are the same point.
        val end = indoorLatLngList[indoorLatLngList.size - 1]

        painterPathDto = PainterPathDto(pathDto, start, end)

        /**
         * Get the first paragraph and its first point, which is connected to the actual starting point
         */
        val firstFloorKey = painterPathDto.keys.first()
        // The first and last floor keys must have paragraphs, or the !! throws.
        val firstParagraph = painterPathDto.paragraphs[firstFloorKey]!!
        val firstPoint = firstParagraph.points.first() // the first point of start floor's paths
        val startSupplementLineStringList = listOf(
            Point.fromLngLat(start.lon, start.lat),
            Point.fromLngLat(firstPoint.longitude, firstPoint.latitude)
        )
        //Mark this start supplement line with its location info
        val startSupplementLineString =
            Feature.fromGeometry(LineString.fromLngLats(startSupplementLineStringList))
        val firsPKey = firstParagraph.key

        var venueId: String? = null
        if (firsPKey != null) {
            venueId = painterPathDto.venueKeyMap[firsPKey]
        }
        FeatureUtils.addLocationInfo(
            startSupplementLineString,
            venueId
        )


        /**
         * Get the last paragraph and its last point, which is connected to the actual end point
         */
        val lastFloorKey = painterPathDto.keys.last()
        val lastParagraph = painterPathDto.paragraphs[lastFloorKey]!!

        val lastPoint = lastParagraph.points.last()
        val endSupplementLineStringList = listOf(
            Point.fromLngLat(end.lon, end.lat),
            Point.fromLngLat(lastPoint.longitude, lastPoint.latitude)
        )


        //Mark this end supplement line with its location info
        val endSupplementLineString =
            Feature.fromGeometry(LineString.fromLngLats(endSupplementLineStringList))
        val lastPKey = lastParagraph.key

        var lastFloorEndSupplementLineVenueId: String? = null
        if (lastPKey != null) {
            lastFloorEndSupplementLineVenueId = painterPathDto.venueKeyMap[lastPKey]
        }

        FeatureUtils.addLocationInfo(
            endSupplementLineString,
            lastFloorEndSupplementLineVenueId
        )

        //Setting the data source of the start supplement line to be displayed on the map
        LayerSourceProvider.updateSource(
            mapboxMap?.style,
            FeatureCollection.fromFeature(startSupplementLineString),
            "maphive-route-start-supplement-line-source"
        )
        //Set the data source of the end supplement line to be displayed on the map
        LayerSourceProvider.updateSource(
            mapboxMap?.style,
            FeatureCollection.fromFeature(endSupplementLineString),
            "maphive-route-end-supplement-line-source"
        )


        //Set the starting point to the data source displayed on the map
        val startFeature = Feature.fromGeometry(Point.fromLngLat(start.lon, start.lat))
        /**
         * Cooperate with the FloorView
         *
         * 2- The point of the starting point
         */
        if (start.buildingId != null) {
            // The start marker gets a location id only for an indoor start whose first paragraph
            // maps to a venue key. Otherwise it is tagged with null.
            val startPointDrawFeature =
                firstParagraph.key?.let { painterPathDto.venueKeyMap[it] }
            if (startPointDrawFeature != null) {
                FeatureUtils.addLocationInfo(startFeature, startPointDrawFeature)
            } else FeatureUtils.addLocationInfo(startFeature, null)
        } else {
            FeatureUtils.addLocationInfo(startFeature, null)
        }


        //Set the end point feature data source on display
        val endFeature = Feature.fromGeometry(Point.fromLngLat(end.lon, end.lat))
        /**
         * Cooperate with the FloorView
         *
         * 3- Data pickup point from the end point
         */
        if (end.buildingId != null) {
            // This uses the same rule as the start marker, but with the last paragraph.
            val endPointDrawFeature =
                lastParagraph.key?.let { painterPathDto.venueKeyMap[it] }
            if (endPointDrawFeature != null) {
                FeatureUtils.addLocationInfo(endFeature, endPointDrawFeature)
            } else FeatureUtils.addLocationInfo(endFeature, null)
        } else {
            FeatureUtils.addLocationInfo(endFeature, null)
        }
        //Setting the data source of the start point to be displayed on the map
        LayerSourceProvider.updateSource(
            mapboxMap?.style,
            FeatureCollection.fromFeature(startFeature),
            "maphive-route-start-source"
        )
        //Set the data source of the end point to be displayed on the map
        LayerSourceProvider.updateSource(
            mapboxMap?.style,
            FeatureCollection.fromFeature(endFeature),
            "maphive-route-end-source"
        )

        //Deal with the data source of the path
        val mPair =
            FeatureUtils.createFeatureByPainterPathDto(painterPathDto)
        //Set the paragraph point data source that needs to be displayed on the map
        LayerSourceProvider.updateSource(
            mapboxMap?.style,
            FeatureCollection.fromFeatures(mPair.first),
            "maphive-route-line-source"
        )
        //Set a data source that needs to display a point on the map between paragraphs
        LayerSourceProvider.updateSource(
            mapboxMap?.style,
            FeatureCollection.fromFeatures(mPair.second),
            "maphive-route-connector-source"
        )

        //Adding layers on the map
        LayerSourceProvider.addLayer(mapboxMap?.style)
        // The listener fires only once, for the first completed draw, and is then dropped.
        mOnPainterAddedListener?.let {
            it.onPainterAdded()
            mOnPainterAddedListener = null
        }

    }

    /**
     * An unknown building or floor name yields an empty floor id. That id is still passed on, so
     * opacity is recalculated with no matching key.
     */
    fun changeOnBuilding(buildingId: String, floorName: String) {
        val floorId =
            bramerelMap?.buildings?.get(buildingId)?.floors?.find {
                it.code == floorName
            }?.id ?: ""
        changeOnFloorId(floorId)
    }


    /**
     * Cooperate with the FloorView
     *
     * Modify the style transparency based on the floor information
     *
     * @param floorId floor ID
     */
    fun changeOnFloorId(floorId: String) {
        // painterPathDto is lateinit, so calling this before any route is drawn throws. A floor id
        // missing from venueKeyMap falls back to the loaded buildings. For example, venue "v1"
        // with a floor of ordinal 2 gives "v1-2".
        var changeLayerOpacityId =
            painterPathDto.venueKeyMap[floorId]
        if (changeLayerOpacityId == null) {
            changeLayerOpacityId =
                bramerelMap?.buildings?.values?.find {
                    it.floors?.find { it1 ->
                        it1.id == floorId
                    } != null
                }
                    ?.let { "${it.venueId}-${it.floors?.find { it2 -> it2.id == floorId }?.ordinal}" }
        }
        changeLayerOpacity(changeLayerOpacityId)
    }


    /**
     * Cooperate with the FloorView
     *
     * Modify the style transparency based on the floor information
     *
     * @param indoorId the location id of the features, in the form {venueId}-{floor ordinal}, or null
     */
    fun changeLayerOpacity(indoorId: String?) {
        // A null id becomes "-", which carries no venue or ordinal.
        mapboxMap?.style?.let {
            LayerSourceProvider.changeLayerOpacity(
                it,
                indoorId ?: "-", hiddenTranslucentPaths
            )
        }
    }


    /**
     * Clear all style information previously drawn on the map
     */
    fun cleanRoute() {
        bramerelMap?.apply {
            this.removeOnFloorChangedListener(this@RoutePainter)
            this.removeOnBuildingChangeListener(this@RoutePainter)
        }
        mapboxMap?.style?.let { LayerSourceProvider.clean(it) }
    }

    @JvmOverloads
    fun focusOnKeys(keys: List<String>, dp: Insets?, targetFloorId: String? = null) {

        val points: MutableList<LatLng> = ArrayList()

        keys.mapNotNull {
            painterPathDto.paragraphs[it]
        }.forEach{
            if (!it.points.isNullOrEmpty()) {
                points.addAll(it.points)
            }
        }
        // An empty key list or keys without paragraphs leave no points, and first() then throws. A
        // single point is duplicated so the bounds builder has two points to span.
        if (points.size < 2) {
            points.add(points.first())
        }
        val latLngBounds =
            LatLngBounds.Builder().includes(points).build()
        // The camera moves only if the first key has a paragraph. The paragraph supplies the floor
        // to switch to once the move ends.
        painterPathDto.paragraphs.get(keys.first())?.let {
            //Callback of the end of the transition
            mapboxMap?.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    latLngBounds,
                    (dp ?: Insets.of(10, 10, 10, 10)).left,
                    (dp ?: Insets.of(10, 10, 10, 10)).top,
                    (dp ?: Insets.of(10, 10, 10, 10)).right,
                    (dp ?: Insets.of(10, 10, 10, 10)).bottom
                ), object : MapboxMap.CancelableCallback {

                    override fun onFinish() {
                        switchBuilding()
                    }

                    // A cancelled animation runs the same floor switch as a finished one, so the
                    // floor and opacity still follow the focused paragraph when the camera move is
                    // interrupted.
                    override fun onCancel() {
                        this.onFinish()
                    }


                    // The floor is chosen in this order: the explicit targetFloorId, then the
                    // paragraph's floorId, then its building and floor name. The last branch
                    // assumes buildingId is set whenever floor is.
                    private fun switchBuilding() {
                        if (!targetFloorId.isNullOrBlank()) {
                            bramerelMap?.selectFloorById(targetFloorId, 0, null)
                        } else if (!it.floorId.isNullOrBlank()) {
                            bramerelMap?.selectFloorById(it.floorId!!, 0, null)
                        } else if (!it.floor.isNullOrBlank()) {
                            bramerelMap?.selectBuilding(it.buildingId!!, it.floor!!, 0, null)
                        }
                        val changeLayerOpacityId =
                            painterPathDto.venueKeyMap[it.key]
                        if (changeLayerOpacityId != null) {
                            changeLayerOpacity(changeLayerOpacityId)
                        }
                    }
                })
        }

    }

    fun paintRouteUsingResult(routeResponseDto: RouteResponseDto) {
        this.routeResponseDto = routeResponseDto
        // Only the first path is drawn, and an empty paths list throws here.
        paintRouteUsingResult(routeResponseDto.paths[0], routeResponseDto.paths[0].indoorPoints)
    }

    fun paintRouteUsingResult(routeResponseDto: RouteResponseDto, listener: OnPainterAddedListener?) {
        // The listener is set before drawing so it fires for this draw.
        mOnPainterAddedListener = listener
        paintRouteUsingResult(routeResponseDto)
    }


    fun paintRouteUsingResult(pathDto: PathDto, points: List<IndoorLatLng>) {
        paintRouteUsingResult(pathDto, points, true)
    }

    fun paintRouteUsingResult(pathDto: PathDto, points: List<IndoorLatLng>, canAnim: Boolean) {
        paintRouteUsingResult(pathDto, points,canAnim, null)
    }

    /**
     * A null listener keeps any listener set earlier instead of clearing it.
     */
    fun paintRouteUsingResult(pathDto: PathDto, points: List<IndoorLatLng>, canAnim: Boolean, listener: OnPainterAddedListener? = null) {
        if (listener != null) {
            mOnPainterAddedListener = listener
        }
        drawOnMap(pathDto, points)
        //Focus the camera on the first paragraph when animation is on, otherwise only update the opacity
        if (canAnim) {
            val list = arrayListOf<String>()
            list.add(painterPathDto.keys[0])
            focusOnKeys(list, null)
        } else {
            val key =
                bramerelMap?.buildings?.get(bramerelMap.selectedBuildingId)?.venueId + "-" + bramerelMap?.selectedFloor?.ordinal
            changeLayerOpacity(key)
        }
    }

    /**
     * Custom color
     * @param routePainterResource
     */
    fun setRoutePainterResource(routePainterResource: RoutePainterResource) {
        this.routePainterResource = routePainterResource
        //The new picture processing
        val changedImageMap = ResourceUtils.getChangedImageMap(routePainterResource)
        mapboxMap?.style?.addImagesAsync(changedImageMap)
        LayerSourceProvider.changeLayerProperties(routePainterResource)
        // The new flag takes effect on the next opacity change. It is not applied to the current
        // layers here.
        this.hiddenTranslucentPaths = routePainterResource.hiddenTranslucentPaths
    }

    /**
     * Connector icons may overlap other symbols only while a building is selected. The layer is
     * changed only if it exists as a SymbolLayer.
     */
    override fun onBuildingChange(indoorBuilding: IndoorBuilding?) {
        mapboxMap?.style?.let { style ->
            style.getLayerAs<Layer>("maphive-route-indoor-connector-layer")
                ?.takeIf { it is SymbolLayer && it.id == "maphive-route-indoor-connector-layer" }
                ?.setProperties(PropertyFactory.iconAllowOverlap(indoorBuilding != null))
        }
    }

    override fun onFloorChange(venue: Venue?, indoorBuilding: IndoorBuilding?, info: FloorInfo?) {
        // The key has the same {venueId}-{ordinal} form as venueKeyMap values. Missing parts
        // appear as "null".
        changeLayerOpacity("${indoorBuilding?.venueId}-${info?.ordinal}")
        this.currentIndoorBuilding = indoorBuilding
    }


}
