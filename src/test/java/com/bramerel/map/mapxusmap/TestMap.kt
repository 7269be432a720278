/*
 * Builds a real map provider on a Robolectric MapView, plus a small indoor scene for the map
 * tests. idleUntil is the shared wait: it advances the main looper in 100 ms steps and sleeps
 * between checks so background work can post back. TestMap initialises the map context, wraps a
 * laid-out MapView in MapboxMapViewProvider and waits for the async map callback. showVenue then
 * adds a GeoJSON source and fill layer holding one venue and two buildings, and moves the camera
 * onto building A.
 */
package com.bramerel.map.mapxusmap

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bramerel.map.mapxusmap.api.map.BramerelMap
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext
import com.bramerel.map.mapxusmap.impl.MapboxMapViewProvider
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, letting the map's worker threads catch up, until done() holds. */
fun idleUntil(done: () -> Boolean) {
    // The wait runs 100 rounds of 100 ms of looper time plus a 20 ms sleep, about 10 seconds of
    // looper time and 2 seconds of sleep, before it fails.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(20)
    }
    fail("the map did not get there")
}

/** A map view provider on a laid-out stand-in map view, its map ready. */
class TestMap {
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The view is laid out to 1080 by 1920 so that it has a size and a middle point, because a
     * view never laid out has zero size.
     */
    val mapView = MapView(context).apply { layout(0, 0, 1080, 1920) }
    val provider: MapboxMapViewProvider
    var map: BramerelMap? = null

    /**
     * The context is initialised before the provider is built, and the constructor waits until the
     * map callback has run. So map is non-null once construction returns; otherwise the test has
     * already failed.
     */
    init {
        BramerelMapContext.init(context, "test-app", "test-secret")
        provider = MapboxMapViewProvider(context, mapView)
        provider.getBramerelMapAsync { map = it }
        idleUntil { map != null }
    }

    /**
     * Draws venue V with building A at the camera target (floors B1, G, L1; default L1) and building
     * B beside it (floors G, L1, L2; default L2), then looks at A from zoom 17.
     */
    fun showVenue() {
        // All properties are strings. Lists such as ordinals and level ids are comma-separated,
        // and a building's lists line up by position: for example, A's level a1 is L1 at ordinal
        // 1.
        val features = listOf(
            square(0.004, 0.0, "venue" to "mall", "id" to "V", "building_ids" to "A,B", "level_ordinals" to "-1,0,1,2", "level_names" to "B1,G,L1,L2"),
            square(0.0005, 0.0, "building" to "yes", "id" to "A", "ref:venue" to "V", "name" to "A", "level_names" to "B1,G,L1",
                "level_ids" to "a-1,a0,a1", "ordinals" to "-1,0,1", "default_displayed_floor" to "a1"),
            square(0.0005, 0.0025, "building" to "yes", "id" to "B", "ref:venue" to "V", "name" to "B", "level_names" to "G,L1,L2",
                "level_ids" to "b0,b1,b2", "ordinals" to "0,1,2", "default_displayed_floor" to "b2"),
        )
        val style = provider.mapboxMap.style!!
        style.addSource(GeoJsonSource("indoor", FeatureCollection.fromFeatures(features)))
        style.addLayer(FillLayer("bramerel-venue-fill", "indoor"))
        provider.mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(LAT, LON), 17.0))
    }

    private fun square(half: Double, east: Double, vararg properties: Pair<String, String>): Feature {
        // The corners of a unit square are traced in order and closed back on the first, then
        // scaled by half and shifted east. With half 0.0005 and east 0.0025, B spans longitudes
        // 114.172 to 114.173, clear of A at 114.1695 to 114.1705, and the venue's 0.004 covers
        // both.
        val ring = listOf(-1 to -1, 1 to -1, 1 to 1, -1 to 1, -1 to -1)
            .map { (x, y) -> Point.fromLngLat(LON + east + x * half, LAT + y * half) }
        return Feature.fromGeometry(Polygon.fromLngLats(listOf(ring))).apply {
            properties.forEach { (key, value) -> addStringProperty(key, value) }
        }
    }

    /**
     * The venue and building A are centred on this point, and showVenue moves the camera to it.
     */
    companion object {
        const val LAT = 22.3
        const val LON = 114.17
    }
}
