/*
 * Keeps the route overlay's Mapbox style objects in one shared object. initLayer builds the seven
 * layers from a RoutePainterResource, stores them in layers and applies the resource's colours and
 * sizes. updateSource creates or refreshes a GeoJSON source by id, and addLayer attaches whichever
 * stored layers the style still lacks. changeLayerOpacity dims or hides features by floor, and
 * clean takes the layers and sources off a style. Until initLayer runs, layers is empty, so
 * addLayer and changeLayerProperties do nothing.
 */
package com.bramerel.map.mapxusmap.overlay.route

import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.bramerel.map.mapxusmap.overlay.model.RoutePainterResource
import com.bramerel.map.mapxusmap.overlay.utils.PropertyUtils
import com.bramerel.map.mapxusmap.overlay.utils.PropertyUtils.generatedSupplementProperties

/**
 * The route's sources and layers (ids maphive-route-*). initLayer builds the layers once per
 * painter, addLayer puts them on a style, bottom to top: supplement lines, route line, arrows,
 * connectors, start and end markers.
 */
internal object LayerSourceProvider {
    private const val START_SUPPLEMENT_LINE_LAYER = "maphive-route-start-supplement-line-layer"
    private const val END_SUPPLEMENT_LINE_LAYER = "maphive-route-end-supplement-line-layer"
    private const val LINE_LAYER = "maphive-route-indoor-line-layer"
    private const val ARROW_LAYER = "maphive-route-indoor-arrow-layer"
    private const val CONNECTOR_LAYER = "maphive-route-indoor-connector-layer"
    private const val START_LAYER = "maphive-route-indoor-start-layer"
    private const val END_LAYER = "maphive-route-indoor-end-layer"

    /**
     * The order of this list matters: initLayer binds the layers to sourceIds by index, and the
     * line source (index 2) feeds both the route line and its arrows.
     */
    private val sourceIds = listOf(
        "maphive-route-start-supplement-line-source", "maphive-route-end-supplement-line-source",
        "maphive-route-line-source", "maphive-route-connector-source",
        "maphive-route-start-source", "maphive-route-end-source"
    )

    /**
     * Empty until initLayer, which replaces the whole list on each call.
     */
    private var layers: List<Layer> = emptyList()

    fun initLayer(resource: RoutePainterResource) {
        // The list order becomes the drawing order, because addLayer adds the layers in this order
        // and style.addLayer puts each new layer above the ones added before it.
        layers = listOf(
            LineLayer(START_SUPPLEMENT_LINE_LAYER, sourceIds[0]).generatedSupplementProperties(resource.isAddStartDash),
            LineLayer(END_SUPPLEMENT_LINE_LAYER, sourceIds[1]).generatedSupplementProperties(resource.isAddEndDash),
            LineLayer(LINE_LAYER, sourceIds[2]).withProperties(
                PropertyFactory.lineWidth(8f),
                PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND)
            ),
            SymbolLayer(ARROW_LAYER, sourceIds[2]).withProperties(
                PropertyFactory.symbolPlacement("line"),
                PropertyFactory.iconImage("east-blue-arrow-01"),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconIgnorePlacement(true)
            ),
            // The icon name is the one FeatureUtils writes on each connector point.
            SymbolLayer(CONNECTOR_LAYER, sourceIds[3]).withProperties(
                PropertyFactory.iconImage(Expression.get("maphive-connector-type-icon")),
                PropertyFactory.iconIgnorePlacement(true)
            ),
            SymbolLayer(START_LAYER, sourceIds[4]).withProperties(
                PropertyFactory.iconImage("start-marker"),
                PropertyFactory.iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                PropertyFactory.iconAllowOverlap(true)
            ),
            SymbolLayer(END_LAYER, sourceIds[5]).withProperties(
                PropertyFactory.iconImage("end-marker"),
                PropertyFactory.iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                PropertyFactory.iconAllowOverlap(true)
            )
        )
        // The constructors above set no colours or icon sizes, so initLayer applies them here,
        // before any layer is added.
        changeLayerProperties(resource)
    }

    /**
     * Colours, sizes and dash visibility from the resource; layers already on a style change there
     * too.
     */
    fun changeLayerProperties(resource: RoutePainterResource) {
        layers.forEach {
            when (it.id) {
                START_SUPPLEMENT_LINE_LAYER -> it.setProperties(
                    PropertyFactory.lineColor(resource.dashLineColor), visibility(resource.isAddStartDash))
                END_SUPPLEMENT_LINE_LAYER -> it.setProperties(
                    PropertyFactory.lineColor(resource.dashLineColor), visibility(resource.isAddEndDash))
                // lineColorType 0 is outdoor, 1 indoor, 2 shuttle bus (PainterPathDto).
                LINE_LAYER -> it.setProperties(
                    PropertyFactory.lineColor(PropertyUtils.getLineColorExpression(
                        resource.indoorLineColor, resource.outdoorLineColor, resource.shuttleBusLineColor))
                )
                // symbolSpacing sets the gap between the repeated arrow icons along the line.
                ARROW_LAYER -> it.setProperties(
                    PropertyFactory.symbolSpacing(resource.arrowSymbolSpacing),
                    PropertyFactory.iconSize(resource.arrowIconSize)
                )
                CONNECTOR_LAYER -> it.setProperties(PropertyFactory.iconSize(resource.connectorIconSize))
                // The start and end markers share one size.
                START_LAYER, END_LAYER -> it.setProperties(PropertyFactory.iconSize(resource.startEndIconSize))
            }
        }
    }

    /**
     * NONE hides a layer without removing it, so a later call with true shows it again without
     * adding it back.
     */
    private fun visibility(visible: Boolean) = PropertyFactory.visibility(if (visible) Property.VISIBLE else Property.NONE)

    fun updateSource(style: Style?, featureCollection: FeatureCollection, sourceId: String) {
        // A null style makes the call do nothing.
        style ?: return
        val source = style.getSourceAs<GeoJsonSource>(sourceId)
        // The first call for an id adds the source; later calls replace its GeoJSON in place, so
        // layers bound to that id keep drawing without being added again.
        if (source == null) {
            style.addSource(GeoJsonSource(sourceId, featureCollection))
        } else {
            source.setGeoJson(featureCollection)
        }
    }

    fun addLayer(style: Style?) {
        style ?: return
        // Skips layers the style already holds, because adding a layer whose id exists throws;
        // calling addLayer twice therefore adds nothing new.
        layers.filter { style.getLayer(it.id) == null }.forEach { style.addLayer(it) }
    }

    /**
     * Features whose "key" is indoorId or "outdoor" stay opaque; the others are dimmed, or hidden
     * when hiddenTranslucentPaths is set (other floors' connector icons are always hidden).
     */
    fun changeLayerOpacity(style: Style, indoorId: String, hiddenTranslucentPaths: Boolean) {
        // The three line layers share one opacity property.
        val lineOpacity = PropertyUtils.getLineLayerOpacityProperty(indoorId, hiddenTranslucentPaths)
        // A null opacity from PropertyUtils leaves that layer as it is, and the safe call skips
        // layers that are not on the style.
        mapOf(
            START_SUPPLEMENT_LINE_LAYER to lineOpacity,
            END_SUPPLEMENT_LINE_LAYER to lineOpacity,
            LINE_LAYER to lineOpacity,
            ARROW_LAYER to PropertyUtils.getSymbolLayerOpacityProperty(indoorId, hiddenTranslucentPaths),
            CONNECTOR_LAYER to PropertyUtils.getConnectorLayerOpacityProperty(indoorId),
            START_LAYER to PropertyUtils.getStartEndLayerOpacityProperty(indoorId),
            END_LAYER to PropertyUtils.getStartEndLayerOpacityProperty(indoorId)
        ).forEach { (layerId, opacity) ->
            opacity?.let { style.getLayer(layerId)?.setProperties(it) }
        }
    }

    /**
     * Removes the route's layers, then its sources (a source still in use can't be removed).
     */
    fun clean(style: Style) {
        // The id constants are used here instead of layers, so the route's layers are removed from
        // the style even when layers is empty.
        listOf(START_SUPPLEMENT_LINE_LAYER, END_SUPPLEMENT_LINE_LAYER, LINE_LAYER, ARROW_LAYER,
            CONNECTOR_LAYER, START_LAYER, END_LAYER).forEach { style.removeLayer(it) }
        sourceIds.forEach { style.removeSource(it) }
    }
}
