package com.bramerel.dropin.ui

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.printToString
import com.bramerel.dropin.DropInTestBase
import com.bramerel.dropin.R
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.DISdk
import com.bramerel.dropin.api.interfaces.INaviController
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.beans.SearchResult
import com.bramerel.dropin.core.beans.ShareLocationInfo
import com.bramerel.dropin.core.beans.VenueInfo
import com.bramerel.dropin.core.beans.PoiInfo
import com.bramerel.dropin.core.event.PoiEventListener
import com.bramerel.dropin.core.event.SearchByCategoryEventListener
import com.bramerel.dropin.core.event.SearchByKeywordEventListener
import com.bramerel.dropin.core.event.VenueEventListener
import com.bramerel.dropin.core.ui.DropInView
import com.bramerel.dropin.core.ui.screen.navigation.RouteNavigationRoute
import com.bramerel.dropin.core.ui.screen.poi.PoiDetailRoute
import com.bramerel.dropin.core.ui.screen.search.SearchByCategoryRoute
import com.bramerel.dropin.core.ui.screen.search.SearchByKeywordRoute
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.junit.Assert.fail
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The drop-in view started as the sample's DropInUiActivity starts it: its layout in an activity,
 * DropInView.start with a DIConfig, the navigation controller kept from the callback, and the
 * listeners that move on through it as the sample's do.
 */
@Config(qualifiers = "w411dp-h891dp")
abstract class DropInViewTestBase : DropInTestBase() {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected lateinit var navi: INaviController
    private var activity: ActivityController<ComponentActivity>? = null

    /** The view goes before Koin does (the superclass stops it after this). */
    @After
    fun closeView() {
        activity?.pause()?.stop()?.destroy()
    }

    protected fun startView(config: DIConfig = DIConfig(language = DIConfig.Language.English)) {
        DISdk.setVenueEventListener(venueListener)
        DISdk.setPoiEventListener(poiListener)
        DISdk.setSearchByKeywordEventListener(keywordListener)
        DISdk.setSearchByCategoryEventListener(categoryListener)
        // a phone is touched, not driven by keys: nothing takes focus by itself
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { this.activity = it }.get()
        activity.setContentView(R.layout.activity_drop_in_ui)
        activity.findViewById<DropInView>(R.id.di_view).start(config) { navi = it }
        until { ::navi.isInitialized }
    }

    /**
     * Runs the frames and the main looper, both clocks 100 ms on each turn, letting the server's
     * and the map's threads catch up, until done() holds (about 15 s at most). The test drives
     * the frames itself, so the screens' endless animations never hold it up.
     */
    protected fun until(done: () -> Boolean) {
        repeat(300) {
            advance(100)
            if (done()) return
            Thread.sleep(20)
        }
        println(compose.onAllNodes(androidx.compose.ui.test.isRoot()).printToString(maxDepth = 100))
        fail("the screen did not get there")
    }

    /** Moves the frames' clock and the main looper's clock on by the same time. */
    protected fun advance(millis: Long) {
        compose.mainClock.autoAdvance = false
        val start = SystemClock.uptimeMillis()
        compose.mainClock.advanceTimeBy(millis)
        // under Robolectric the frames may already have moved the looper's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - (SystemClock.uptimeMillis() - start)))
    }

    protected fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Taps what shows the text once it is on the screen and the sheet has stopped moving (a touch
     * on a moving sheet drags it).
     */
    protected fun tap(text: String) {
        val what = hasText(text) and !hasSetTextAction()
        until { runCatching { compose.onAllNodes(what).onFirst().assertIsDisplayed() }.isSuccess }
        repeat(10) { advance(100) }
        compose.onAllNodes(what).onFirst().performClick()
    }

    /** Drags the sheet up by what shows the text, as a finger does. */
    protected fun dragSheetUp(by: String) {
        compose.onAllNodes(hasText(by)).onFirst().performTouchInput { swipeUp(durationMillis = 100) }
        repeat(10) { advance(100) }
    }

    /** The map view inside the drop-in view. */
    protected fun mapView(): MapView {
        fun find(view: View): MapView? = view as? MapView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity!!.get().window.decorView)!!
    }

    /**
     * Draws the Hub of Enabling Village (floors 1F and 2F) into the map's indoor layer and looks at
     * it, as the map tiles would.
     */
    protected fun showHubOnMap() {
        fun square(vararg properties: Pair<String, String>): Feature {
            val ring = listOf(-1 to -1, 1 to -1, 1 to 1, -1 to 1, -1 to -1)
                .map { (x, y) -> Point.fromLngLat(103.81486 + x * 0.0001, 1.287 + y * 0.0004) }
            return Feature.fromGeometry(Polygon.fromLngLats(listOf(ring))).apply {
                properties.forEach { (key, value) -> addStringProperty(key, value) }
            }
        }
        mapView().getMapAsync { map ->
            map.style!!.addSource(GeoJsonSource("indoor", FeatureCollection.fromFeatures(listOf(
                square("venue" to "yes", "id" to VENUE, "building_ids" to HUB, "level_ordinals" to "0,1", "level_names" to "1F,2F"),
                square("building" to "yes", "id" to HUB, "ref:venue" to VENUE, "name" to "Hub", "level_names" to "1F,2F",
                    "level_ids" to "hub-1f,hub-2f", "ordinals" to "0,1", "default_displayed_floor" to "hub-1f"),
            ))))
            map.style!!.addLayer(FillLayer("bramerel-venue-fill", "indoor"))
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(1.287, 103.81486), 18.0))
        }
    }

    /** The sample's listeners, for the screens the tests move through. */
    private val venueListener = object : VenueEventListener {
        override fun onSearchByKeyword(keyword: String) = navi.navigateTo(SearchByKeywordRoute(keyword))
        override fun onSearchByCategory(category: String, shopNamePoseMap: Pair<String, String>?) =
            navi.navigateTo(SearchByCategoryRoute(venueId = category, category = shopNamePoseMap!!))
        override fun onDirect(point: DirectPoint, label: String) = navi.navigateTo(RouteNavigationRoute(desPoint = point, boundVenueId = label))
        override fun onBuildingClick(buildingId: String) {}
        override fun onShopClick(shopId: String) {}
        override fun onClose(value: Any?) {}
        override fun onShare(value: VenueInfo) {}
        override fun onShareLocation(info: ShareLocationInfo) {}
    }
    private val poiListener = object : PoiEventListener {
        override fun onDirect(point: DirectPoint, label: String) = navi.navigateTo(RouteNavigationRoute(desPoint = point, boundVenueId = label))
        override fun onClose(value: PoiInfo?) {}
        override fun onShare(value: PoiInfo) {}
        override fun onShareLocation(info: ShareLocationInfo) {}
    }
    private val keywordListener = object : SearchByKeywordEventListener {
        override fun onResultClick(result: SearchResult) {
            navi.navigateUp()
            result.poiId?.let { navi.navigateTo(PoiDetailRoute(it)) }
        }
        override fun onClose(value: Any?) = navi.navigateUp()
    }
    private val categoryListener = object : SearchByCategoryEventListener {
        override fun onResultClick(result: SearchResult) {
            navi.navigateUp()
            result.poiId?.let { navi.navigateTo(PoiDetailRoute(it)) }
        }
        override fun onClose(value: Any?) = navi.navigateUp()
    }

    protected companion object {
        const val VENUE = "2683fe97a6d24b6b9553a02733636149"
        const val HUB = "c4494df49b584502bb2a639d98cedd0b"
    }
}
