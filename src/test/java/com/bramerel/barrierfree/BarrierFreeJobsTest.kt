/*
 * A test server starts once for the whole class, and the SDK is initialised again before each
 * test. Calls that need the network or the map services go through await, which runs them on an IO
 * thread while the test thread drives the Robolectric main looper. The results are then read from
 * the view models' state. The location test skips the sensors entirely: it posts a fix to the
 * engine's handler as message 3 and waits for the building and venue lookups.
 */
package com.bramerel.barrierfree

import android.app.Application
import android.location.Location
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.bramerel.barrierfree.api.OnLocationListener
import com.bramerel.barrierfree.page.data.MainActivityRepository
import com.bramerel.barrierfree.page.utils.TextToSpeechUtil
import com.bramerel.barrierfree.page.utils.speak
import com.bramerel.barrierfree.page.utils.speakAdd
import com.bramerel.barrierfree.page.viewmodel.BrowseViewModel
import com.bramerel.barrierfree.page.viewmodel.CCTVViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.barrierfree.page.viewmodel.SearchViewModel
import com.bramerel.barrierfree.service.BFLocation
import com.bramerel.barrierfree.service.BarrierFreeSDK
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import com.bramerel.positioning.positioning.LocationFix
import com.bramerel.positioning.positioning.PositioningManager
import com.bramerel.positioning.positioning.PositioningSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.util.concurrent.CompletableFuture

/**
 * The guide's jobs as the SDK starts them (BarrierFreeSDK.init), against the stand-in server: the
 * searches and lists of the view models, the CCTV session, a fix reaching the location listeners,
 * and speech.
 */
@RunWith(RobolectricTestRunner::class)
class BarrierFreeJobsTest {
    /**
     * The same application instance goes to the SDK, the view models, the positioning provider and
     * speech.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun initSdk() {
        // Runs before each test, so every test starts from an SDK set up with this context.
        BarrierFreeSDK.init(context)
    }

    /** Runs block off the main thread and idles the main looper, where the map services answer, until it ends. */
    private fun <T> await(block: suspend () -> T): T {
        // Holds either the block's value or its exception, so the test thread can poll it without
        // suspending.
        val result = CompletableFuture<T>()
        // The block runs on an IO thread, which leaves this thread free to idle the main looper
        // that the block's callbacks are waiting on.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                result.complete(block())
            } catch (e: Throwable) {
                // The failure is kept, so result.get() below rethrows it on the test thread
                // (wrapped in ExecutionException) instead of losing it inside the coroutine.
                result.completeExceptionally(e)
            }
        }
        // The limit comes from 500 rounds of a 20 ms sleep, which is 10 000 ms and matches the 10
        // s in the message; the time spent idling is extra.
        repeat(500) {
            // Tasks posted to the main looper run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle()
            // Checked right after idling, so a result that completed during this round comes back
            // without another sleep.
            if (result.isDone) return result.get()
            Thread.sleep(20)
        }
        throw AssertionError("not done in 10 s")
    }

    /**
     * Only latitude and longitude are set on the Location; the building and the floor are passed
     * to IndoorLocation as plain strings.
     */
    private fun indoorLocation(building: String, floor: String, latitude: Double, longitude: Double) =
        IndoorLocation(Location("test").apply { this.latitude = latitude; this.longitude = longitude }, building, floor)

    @Test
    fun searchFindsAKeywordInTheCurrentBuildingNearestFirst() {
        val villageGreen = "c0023ba715054758b043fd15ef7f1321"
        // first() throws NoSuchElementException if the lookup returns no building.
        val building = await { MainActivityRepository().getBuildingDetail(listOf(villageGreen)) }.first()
        val model = SearchViewModel()

        // Standing at the male restroom on 1F; the academy's restroom is in another building.
        val found = await {
            model.getPoiNearByInDoor(context, query = "Restroom", indoorLocation = indoorLocation(villageGreen, "1F", 1.28699, 103.81476), buildingInfo = building)
        }

        // The whole list is compared in order, so Male before Female checks that the nearest match
        // comes first.
        assertEquals(listOf("Male Restroom", "Female Restroom"), model.searchList.map { it.poiName })
        // The returned result and the model's list must hold the same items in the same order.
        assertEquals(found, model.searchList.toList())
        // Only matches in the current building and on the current floor may appear.
        assertTrue(model.searchList.all { it.buildingName == "Enabling Village Village Green" && it.floor == "1F" })
        assertFalse(model.isSearching || model.isThrowError)
    }

    @Test
    fun searchOutdoorsAsksTheLandsDepartmentInGridCoordinates() {
        val model = SearchViewModel()

        // At Exhibition Centre Station: the service answers within 1 km of the grid point.
        await { model.searchOutDoorPoi(context, "", LatLng(22.2818, 114.1756)) }

        val names = model.searchList.map { it.poiName }
        // The first name is pinned here; the set below checks the rest in any order.
        assertEquals("MTR Exhibition Centre Station Exit A1", names.first())
        assertEquals(
            setOf("MTR Exhibition Centre Station Exit A1", "Public Toilet Wan Chai Ferry Pier", "7-Eleven Harbour Road",
                "Watsons Convention Plaza", "Fusion Supermarket Harbour Centre", "Wan Chai Sports Ground"),
            names.toSet()
        )
        // Wi-Fi hotspots are never listed; distances rise; positions are back in degrees.
        val distances = model.searchList.map { it.distance }
        // Equal to its own sorted copy only if the distances are already ascending.
        assertEquals(distances.sorted(), distances)
        // A tolerance of 0.0005 degrees is about 55 m of latitude (0.0005 × 111 km), enough to
        // absorb the round trip through grid coordinates.
        assertEquals(22.2819, model.searchList.first().latLng.latitude, 0.0005)
        assertEquals(114.1756, model.searchList.first().latLng.longitude, 0.0005)
    }

    @Test
    fun browseListsACategoryOfTheBuildingByFloorThenDistance() {
        val hub = "c4494df49b584502bb2a639d98cedd0b"
        val model = BrowseViewModel()
        // The building detail comes from the model itself and is then passed back into the search.
        val building = await { model.getBuildingDetail(hub) }

        // At the hub's reception on 1F; the nursing room is on 2F.
        await { model.getPoiNearByInDoor(context, poiFilter = listOf("facility"), currentLocation = indoorLocation(hub, "1F", 1.287, 103.81488), currentBuilding = building) }

        // toList takes a copy, so every check below sees the same snapshot.
        val items = model.poiItemsList.toList()
        assertEquals("Hub Reception", items.first().poiName)
        assertEquals("Nursing Room", items.last().poiName)
        // Every item except the last must be on 1F, and the 2F item comes after them all, so floor
        // decides the order before distance does.
        val firstFloor = items.dropLast(1)
        assertTrue(firstFloor.all { it.floor == "1F" })
        // Distance is ascending only within the floor.
        assertEquals(firstFloor.map { it.distance }.sorted(), firstFloor.map { it.distance })
        assertFalse(model.isLoading || model.isError)
    }

    @Test
    fun cctvReportsPeopleAndObstaclesUntilStopped() {
        val model = CCTVViewModel()

        await { model.cctvStart() }
        // After start, the session must hold a non-blank token.
        assertTrue(model.token.isNotBlank())
        // Two state calls in a row return different snapshots: first 4 people and no obstacle,
        // then 2 people and an obstacle.
        await { model.cctvState() }
        assertEquals(4, model.state!!.zones.zones0.people)
        assertFalse(model.state!!.zones.zones0.obstacle)
        await { model.cctvState() }
        assertEquals(2, model.state!!.zones.zones0.people)
        assertTrue(model.state!!.zones.zones0.obstacle)
        await { model.cctvStop() }

        // Stopping clears the state and leaves no error behind.
        assertNull(model.state)
        assertNull(model.error)
    }

    @Test
    fun aFixReachesTheLocationListenersAndLooksUpItsBuildingAndVenue() {
        // Collects every fix the SDK delivers; single() below needs exactly one after the first
        // fix.
        val heard = mutableListOf<BFLocation>()
        val listener = object : OnLocationListener {
            override fun onLocation(location: BFLocation) {
                heard.add(location)
            }
        }
        // Added before positioning starts and removed in finally, so a failed assertion does not
        // leave it attached for later tests.
        BarrierFreeSDK.addOnLocationListener(listener)
        try {
            val model = MainActivityViewModel()
            model.positioningProvider.init(ProcessLifecycleOwner.get(), context)
            model.startPosition()

            // A fix as the positioning service hands it to the engine: on the hub's 1F, 13 m accurate.
            val floor = PositioningSource().apply { code = "1F" }
            // The handler treats message code 3 as a fix, which is the same code
            // BramerelPositioningService posts; the fix has time 0 and accuracy 13.
            PositioningManager.getInstance(context).handler
                .obtainMessage(3, LocationFix("c4494df49b584502bb2a639d98cedd0b", floor, 1.287, 103.81488, 0, 13f)).sendToTarget()
            await {
                // Polls until the venue lookup fills venueInfo; if that never happens, await gives
                // up after 10 s.
                while (model.mainActivityState.venueInfo.value == null) Thread.sleep(20)
            }

            // single() fails unless exactly one fix was heard.
            val location = heard.single()
            assertEquals(listOf("c4494df49b584502bb2a639d98cedd0b", "1F"), listOf(location.building, location.floor))
            assertEquals(1.287, location.latitude, 1e-9)
            assertEquals(103.81488, location.longitude, 1e-9)
            assertEquals(13f, location.accuracy)
            assertEquals("c4494df49b584502bb2a639d98cedd0b", model.mainActivityState.indoorBuildingInfo.value!!.buildingId)
            assertEquals("2683fe97a6d24b6b9553a02733636149", model.mainActivityState.venueInfo.value!!.id)
            // The fix carries a building id, and the model is expected to treat it as indoor.
            assertEquals(false, model.isOutDoor)

            // Stopped and started again after that fix, positioning goes on.
            model.stopPosition()
            model.startPosition()
            // Latitude moves by 0.0001 degrees (about 11 m) and time goes to 1, so this fix can be
            // told apart from the first.
            PositioningManager.getInstance(context).handler
                .obtainMessage(3, LocationFix("c4494df49b584502bb2a639d98cedd0b", floor, 1.2871, 103.81488, 1, 13f)).sendToTarget()
            // Waits until a second fix has been heard.
            await { while (heard.size < 2) Thread.sleep(20) }
            assertEquals(1.2871, heard.last().latitude, 1e-9)
        } finally {
            BarrierFreeSDK.removeOnLocationListener(listener)
        }
    }

    @Test
    fun speechIsQueuedOrFlushes() {
        TextToSpeechUtil.init(context)
        // Robolectric's shadow of the engine records the text spoken and the last queue mode used.
        val engine = shadowOf(TextToSpeechUtil.getInstance())

        speak("Turn left")
        speakAdd("then take the lift")
        // Both texts are recorded, so speakAdd kept the first one instead of dropping it.
        assertEquals(listOf("Turn left", "then take the lift"), engine.spokenTextList)
        assertEquals(TextToSpeech.QUEUE_ADD, engine.queueMode)
        speak("You have arrived")
        // After speakAdd left the mode at QUEUE_ADD, a new speak switches it back to QUEUE_FLUSH.
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine.queueMode)
        assertEquals("You have arrived", engine.lastSpokenText)

        TextToSpeechUtil.finish()
        // finish shuts down the shared engine.
        assertTrue(engine.isShutdown)
    }

    companion object {
        /**
         * Runs once, before initSdk first runs; JvmStatic is needed because JUnit 4 calls
         * class-level hooks as static methods.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() = StandInServer.start()

        /**
         * Stops the server once all tests in the class have run.
         */
        @AfterClass
        @JvmStatic
        fun stopServer() = StandInServer.stop()
    }
}
