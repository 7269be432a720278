/*
 * Paints routes with RoutePainter onto a map view running under Robolectric, then inspects the
 * GeoJSON sources, layers and images it added to the style. The route is split into paragraphs
 * keyed by floor id, or by outdoor and shuttle stretches. changeOnFloorId picks which paragraph's
 * line and connectors are drawn at full opacity, and cleanRoute removes what the painter added.
 * The main looper is idled after map calls because the map and its style load on it.
 */
package com.bramerel.map.mapxusmap.overlay.route

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng
import com.bramerel.map.mapxusmap.overlay.TwoFloorRoute
import com.google.gson.Gson
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoutePainterTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var map: MapboxMap
    /**
     * Throws until the style set in setUp has loaded.
     */
    private val style: Style get() = map.style!!

    @Before
    fun setUp() {
        // getMapAsync only hands over the map once the main looper runs, so the looper is idled
        // before map is read.
        MapView(context).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        map.setStyle("http://localhost:18080/style.json")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Features are read from the source itself, so the filter sees the properties the painter
     * wrote, such as key.
     */
    private fun features(sourceId: String, filter: Expression? = null) =
        style.getSourceAs<GeoJsonSource>(sourceId)!!.querySourceFeatures(filter)

    /** The "key" of each feature that a layer draws at full opacity. */
    private fun opaqueKeys(sourceId: String, opacity: Expression) =
        features(sourceId, Expression("==", opacity, Expression.literal(1f))).map { it.getStringProperty("key") }

    /**
     * These getters return a layer's opacity expression; opaqueKeys compares it to 1 as a feature
     * filter to find the lines or connectors drawn in full.
     */
    private val lineOpacity get() = style.getLayerAs<LineLayer>("maphive-route-indoor-line-layer")!!.lineOpacity.expression
    private val connectorOpacity get() = style.getLayerAs<SymbolLayer>("maphive-route-indoor-connector-layer")!!.iconOpacity.expression

    @Test
    fun eachFloorIsAParagraphAndChangeOnFloorIdSwitchesBetweenThem() {
        val painter = RoutePainter(context, map, null)
        painter.paintRouteUsingResult(TwoFloorRoute.response())
        // Idling lets the camera move and the style updates settle before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        // One paragraph per floor, in route order: f1 for the first two instructions, f2 for the
        // rest.
        assertEquals(listOf("f1", "f2"), painter.painterPathDto.keys)
        // Line keys join the venue id and the floor ordinal: v1 on ordinal 1 gives v1-1.
        assertEquals(listOf("v1-1", "v1-2"), features("maphive-route-line-source").map { it.getStringProperty("key") })
        // The middle two connector features, on either side of the floor change, carry the
        // elevator_up icon.
        assertEquals(listOf("", "elevator_up", "elevator_up", ""),
            features("maphive-route-connector-source").map { it.getStringProperty("maphive-connector-type-icon") })
        assertEquals("v1-1", features("maphive-route-start-source").single().getStringProperty("key"))
        assertEquals("v1-2", features("maphive-route-end-source").single().getStringProperty("key"))
        assertTrue(style.layers.map { it.id }.containsAll(listOf("maphive-route-indoor-line-layer",
            "maphive-route-indoor-arrow-layer", "maphive-route-indoor-connector-layer", "maphive-route-indoor-end-layer")))
        assertNotNull(style.getImage("elevator_up"))
        // the camera went to the first paragraph, which is then the one drawn in full
        assertEquals(1.3, map.cameraPosition.target!!.latitude, 1e-9)
        assertEquals(103.8001, map.cameraPosition.target!!.longitude, 1e-9)
        assertEquals(listOf("v1-1"), opaqueKeys("maphive-route-line-source", lineOpacity))

        // After the switch only v1-2 is opaque, and both connectors keyed v1-2 follow it.
        painter.changeOnFloorId("f2")

        assertEquals(listOf("v1-2"), opaqueKeys("maphive-route-line-source", lineOpacity))
        assertEquals(listOf("v1-2", "v1-2"), opaqueKeys("maphive-route-connector-source", connectorOpacity))
    }

    @Test
    fun outdoorStretchesAndAShuttleBusAreParagraphsOfTheirOwn() {
        // outdoors, through a gate into b1 (floor f1), out again, a shuttle bus, and on foot to the end
        val path = Gson().fromJson("""{"points":{"type":"LineString","coordinates":
            [[103.8,1.3],[103.801,1.3],[103.802,1.3],[103.803,1.3],[103.804,1.3],[103.805,1.3],[103.806,1.3]]},"instructions":[
            {"sign":0,"interval":[0,1]},
            {"building_id":"b1","venue_id":"v1","floor_id":"f1","floor":"L1","ordinal":1,"sign":200,"interval":[1,2]},
            {"building_id":"b1","venue_id":"v1","floor_id":"f1","floor":"L1","ordinal":1,"sign":0,"interval":[2,3]},
            {"sign":201,"interval":[3,4]},{"sign":104,"interval":[4,5]},{"sign":4,"interval":[5,6]}]}""", PathDto::class.java)
        val painter = RoutePainter(context, map, null)
        painter.paintRouteUsingResult(path, listOf(IndoorLatLng(null, null, 1.3, 103.8), IndoorLatLng(null, null, 1.3, 103.806)), false)

        // Repeated outdoor stretches get numbered keys (outdoor, outdoor-1, outdoor-2) so they
        // stay distinct. The sign 104 step becomes its own ShuttleBus-outdoor paragraph, and sign
        // 201 starts outdoor-1.
        assertEquals(listOf("outdoor", "f1", "outdoor-1", "ShuttleBus-outdoor", "outdoor-2"), painter.painterPathDto.keys)
        // Sign 200 on the instruction entering f1 makes that paragraph start at a building gate.
        assertEquals(ParagraphTurningType.BuildingGate, painter.painterPathDto.paragraphs["f1"]!!.startPointType)
        val lines = features("maphive-route-line-source")
        // The colour type follows the paragraph kind: 0 on each outdoor stretch, 1 on floor f1 and
        // 2 on the shuttle bus.
        assertEquals(listOf(0, 1, 0, 2, 0), lines.map { it.getNumberProperty("lineColorType").toInt() })
        // every stretch outdoors is drawn in full whatever floor is shown
        painter.changeOnFloorId("f1")
        // The outdoor lines share the key outdoor whatever their paragraph number, and three of
        // them stay opaque alongside v1-1.
        assertEquals(listOf("outdoor", "v1-1", "outdoor", "outdoor"), opaqueKeys("maphive-route-line-source", lineOpacity))
    }

    @Test
    fun cleanRouteRemovesTheRouteAndANewPainterPaintsItAgain() {
        RoutePainter(context, map, null).apply {
            paintRouteUsingResult(TwoFloorRoute.response())
            // After cleanRoute, no layer or source whose id starts with maphive-route may remain.
            cleanRoute()
        }
        assertTrue(style.layers.none { it.id.startsWith("maphive-route") })
        assertTrue(style.sources.none { it.id.startsWith("maphive-route") })

        RoutePainter(context, map, null).paintRouteUsingResult(TwoFloorRoute.response())
        // A second painter on the same map does not double anything: there are still 2 line
        // features (one per floor) and 7 route layers.
        RoutePainter(context, map, null).paintRouteUsingResult(TwoFloorRoute.response())
        assertEquals(2, features("maphive-route-line-source").size)
        assertEquals(7, style.layers.count { it.id.startsWith("maphive-route") })
    }
}
