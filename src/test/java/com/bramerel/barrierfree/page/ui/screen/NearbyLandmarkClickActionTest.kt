/*
 * Calls NearbyLandmarkClickAction directly, without a screen, passing plain mutable states for the
 * title, loading and error and a callback that collects every PoiItem it opens. tap gives the
 * action a fresh MainActivityViewModel placed outdoors by the station, runs it, then idles the
 * main looper until a new PoiItem arrives or the error flag is set. opened, title and the flags
 * are fields, so taps within one test share them and later taps are judged against what earlier
 * ones left. The SDK is initialised before each test, and the server runs once for the whole
 * class.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.app.Application
import android.location.Location
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.test.core.app.ApplicationProvider
import com.bramerel.barrierfree.page.constant.NearbyLandmarkConstant
import com.bramerel.barrierfree.page.data.NearbyLandmark
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.viewmodel.BrowseViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.barrierfree.service.BarrierFreeSDK
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * A tap on a nearby landmark, against the stand-in server: a building opens its entrance, a point
 * opens a POI of its own.
 */
@RunWith(RobolectricTestRunner::class)
class NearbyLandmarkClickActionTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Every PoiItem the action hands to its callback is appended here, in order.
     */
    private val opened = mutableListOf<PoiItem>()
    /**
     * Starts with a generic heading; a tap replaces it with the landmark's title.
     */
    private val title = mutableStateOf("Nearby landmarks")
    private val isLoading = mutableStateOf(false)
    private val isError = mutableStateOf(false)

    @Before
    fun initSdk() {
        BarrierFreeSDK.init(context)
    }

    /**
     * Taps the landmark standing outdoors by the station, idling the main looper (where the map
     * services answer) until a POI opens or the error shows.
     */
    private fun tap(landmark: NearbyLandmark) {
        // Counting first lets a later tap in the same test be judged only by entries it adds.
        val openedBefore = opened.size
        val main = MainActivityViewModel()
        main.currentIndoorLocation = IndoorLocation(Location("test").apply { latitude = 22.2816; longitude = 114.1754 }, null, null)
        // The work runs on the IO dispatcher, so the test must drive the main looper itself to see
        // results.
        NearbyLandmarkClickAction(
            landmark, SnapshotStateList(), CoroutineScope(Dispatchers.IO), title, BrowseViewModel(), main,
            { opened += it }, isLoading, mutableStateOf(null), mutableStateOf(null), isError
        ).invoke()
        // 500 rounds of 20 ms give about 10 s before giving up.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // The error flag is checked too, because a landmark that fails never calls the
            // callback.
            if (opened.size > openedBefore || isError.value) return
            Thread.sleep(20)
        }
        throw AssertionError("not done in 10 s")
    }

    @Test
    fun aBuildingLandmarkOpensItsEntranceAndOneWithoutEntranceShowsTheError() {
        tap(NearbyLandmarkConstant.getMTRStationExhibitionCenter(context))
        assertEquals("Exhibition Centre Station", title.value)
        // single() fails unless exactly one PoiItem was opened.
        assertEquals("Exit A1", opened.single().poiName)
        assertFalse(isLoading.value || isError.value)

        // The convention centre is not a building of the map server.
        tap(NearbyLandmarkConstant.getHongKongConventionExhibitionCentre(context))
        assertTrue(isError.value)
        // The count stays at one, so the failed tap opened nothing.
        assertEquals(1, opened.size)
    }

    @Test
    fun aPointLandmarkOpensAPoiNamedForItAtItsPlace() {
        val landmark = NearbyLandmarkConstant.getNearbyLandmarksList(context, true)[1]
        tap(landmark)
        val poi = opened.single()
        assertEquals(listOf(landmark.title, landmark.address), listOf(poi.poiName, poi.address))
        // The opened POI is placed at the landmark's own coordinates.
        assertEquals(listOf(landmark.latitude, landmark.longitude), listOf(poi.latLng.latitude, poi.latLng.longitude))
        assertEquals(landmark.title, title.value)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandInServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = StandInServer.stop()
    }
}
