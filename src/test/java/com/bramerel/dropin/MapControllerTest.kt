/*
 * Exercises MapControllerImp on a TestMap renderer, with positioning able to start under
 * Robolectric. buildController clears the positioning singletons, grants location and Wi-Fi
 * permissions, sets high-accuracy location mode, adds three sensors and binds both positioning
 * services to in-process binders. It then builds the controller over the TestMap's map, Mapbox map
 * and view, with this test as its resumed lifecycle owner. The marker and route test reads results
 * back from the TestMap's annotation list and from the route line's GeoJSON source. The navigation
 * test feeds fixes through locate and checks the snapped location and the camera mode that each
 * follow mode sets.
 */
package com.bramerel.dropin

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.provider.Settings
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.constant.getMarkerUrls
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.impl.MapControllerImp
import com.bramerel.map.mapxusmap.TestMap
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.positioning.positioning.LocationFix
import com.bramerel.positioning.positioning.PositioningManager
import com.bramerel.positioning.positioning.PositioningSource
import com.bramerel.positioning.positioning.api.BramerelPositioningClientTest
import com.bramerel.positioning.positioning.core.BramerelPositioningService
import com.bramerel.positioning.sensing.BramerelSamplingService
import com.google.gson.Gson
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor

/** MapControllerImp as BramerelMap builds it, on the renderer stand-in, with positioning able to start. */
class MapControllerTest : DropInTestBase(), LifecycleOwner {
    /**
     * The registry is put straight into RESUMED and never passes through the earlier states, so
     * anything the controller ties to this lifecycle is active from construction.
     */
    override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    private lateinit var testMap: TestMap
    /**
     * Both are rebuilt before every test, so no test sees markers, routes or navigation state left
     * behind by another.
     */
    private lateinit var controller: MapControllerImp

    /** Hub 1F of Enabling Village: one floor, north along longitude 103.81487 to the end. */
    private val path: PathDto = Gson().fromJson("""{"bbox":[103.81487,1.2866,103.81487,1.2872],"distance":66.7,"time":48000,
        "points":{"type":"LineString","coordinates":[[103.81487,1.2866],[103.81487,1.2872]]},
        "instructions":[
          {"building_id":"$HUB","venue_id":"$VENUE","floor_id":"hub-1f","floor":"1F","ordinal":0,"sign":0,"interval":[0,1],"distance":66.7,"time":48000,"text":"Continue"},
          {"building_id":"$HUB","venue_id":"$VENUE","floor_id":"hub-1f","floor":"1F","ordinal":0,"sign":4,"interval":[1,1],"distance":0,"time":0,"text":"Arrive"}]}""",
        PathDto::class.java).apply {
        // Gson fills only the JSON fields, so indoorPoints is set afterwards with one IndoorLatLng
        // per route coordinate, in the same order. These are written latitude first: the GeoJSON
        // pair [103.81487, 1.2866] becomes (1.2866, 103.81487).
        indoorPoints = listOf(IndoorLatLng("hub-1f", HUB, 1.2866, 103.81487), IndoorLatLng("hub-1f", HUB, 1.2872, 103.81487))
    }

    @Before
    fun buildController() {
        // This runs before the permissions, settings, sensors and services below are set up, so
        // positioning objects created later are built on this test's setup.
        BramerelPositioningClientTest.forgetSingletons()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        shadowOf(app.getSystemService(LocationManager::class.java)).setGnssYearOfHardware(2020)
        // Each sensor type is added to the shadow SensorManager, so that lookups for
        // accelerometer, magnetic field and gyroscope find one.
        listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE).forEach {
            shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(it))
        }
        // Robolectric answers bindService for an Intent naming either service with the binder of a
        // service instance created here, so binding connects in-process.
        listOf(BramerelSamplingService::class.java, BramerelPositioningService::class.java).forEach {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, it), ComponentName(app, it),
                Robolectric.setupService(it).onBind(null))
        }
        testMap = TestMap()
        // The controller gets a fresh Compose state, TestMap's map, its provider's Mapbox map, its
        // view, a default DIConfig, and this test as lifecycle owner.
        controller = MapControllerImp(mutableStateOf(false), testMap.map!!, testMap.provider.mapboxMap, testMap.mapView, DIConfig(), this)
    }

    /** A located fix, as the positioning service hands it to the engine. */
    private fun locate(lat: Double, lon: Double) {
        // The floor id and code match the hub-1f / 1F floor of the path's instructions, so the fix
        // is on the route's floor.
        val floor = PositioningSource().apply { id = "hub-1f"; code = "1F" }
        // The message is only queued on the handler here, so callers must wait with awaitUntil for
        // its effect.
        PositioningManager.getInstance(app).handler.obtainMessage(3, LocationFix(HUB, floor, lat, lon, 1L, 3f)).sendToTarget()
    }

    @Test
    fun markersAndARouteAreDrawnAndRemoved() {
        val map = testMap.map!!
        controller.addPointAnnotations(IMapController.PointAnnotation(LatLng(1.287, 103.81462), "vg-1f", "poi-vg-store",
            "Village Store", getMarkerUrls("shopping.convenience_store", "default")))
        // Adding a marker completes asynchronously once its icon is loaded, so the annotation is
        // awaited before its image is read.
        awaitUntil { map.bramerelPointAnnotations.size == 1 }
        // the SVG marker from the material host, decoded by Coil at 108 px
        assertEquals(108, map.bramerelPointAnnotations[0].iconImage.height)
        controller.removeAllPoiAnnotations()
        // Removal is checked with no wait, so removeAllPoiAnnotations must empty the list before
        // it returns.
        assertTrue(map.bramerelPointAnnotations.isEmpty())

        // The source is re-read on every call; if the style has no route source yet, the result is
        // an empty list rather than a failure.
        val lines = { testMap.provider.mapboxMap.style!!.getSourceAs<GeoJsonSource>("maphive-route-line-source")?.querySourceFeatures(null).orEmpty() }
        controller.drawRoute(path)
        awaitUntil { lines().isNotEmpty() }
        controller.removeRoute()
        // As with markers, removeRoute must have emptied the source by the time it returns.
        assertTrue(lines().isEmpty())
    }

    @Test
    fun navigationSnapsFixesToTheRouteAndFollowModesFollowThem() {
        controller.startNavigation(path, null) {}
        // isNavigating must already be true when startNavigation returns.
        assertTrue(controller.isNavigating)
        // the provider drops the first fix; the next one, 2 m west of the route, is snapped onto it
        locate(1.28689, 103.81485)
        locate(1.2869, 103.81485)
        awaitUntil { controller.currentLocation.value != null }
        assertEquals(103.81487, controller.currentLocation.value!!.longitude, 1e-9)
        assertEquals(1.2869, controller.currentLocation.value!!.latitude, 1e-7)

        // the location display starts in follow mode 0, as published; each mode is set in turn
        listOf(8 to 32, 0 to 8, 2 to 24).forEach { (mode, cameraMode) ->
            controller.setFollowUserMode(mode)
            // setFollowUserMode only requests the change, so the camera mode is read once
            // currentFollowUserMode reports the new mode. The first mode is 8 rather than the
            // starting 0, so the first wait cannot pass on the old value.
            awaitUntil { controller.currentFollowUserMode.value == mode }
            assertEquals(cameraMode, testMap.provider.mapboxMap.locationComponent.cameraMode)
        }
        controller.endNavigation()
        // endNavigation must clear isNavigating before it returns.
        assertFalse(controller.isNavigating)
    }

    private companion object {
        /**
         * These are the building and venue ids that the path's instructions and indoor points
         * refer to.
         */
        const val HUB = "c4494df49b584502bb2a639d98cedd0b"
        const val VENUE = "2683fe97a6d24b6b9553a02733636149"
    }
}
