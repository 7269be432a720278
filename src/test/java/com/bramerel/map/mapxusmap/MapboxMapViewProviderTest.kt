package com.bramerel.map.mapxusmap

import com.bramerel.map.mapxusmap.api.map.BramerelMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapboxMapViewProviderTest {

    @Test
    fun theMapIsHandedOutOnceTheDefaultStyleHasLoaded() {
        val testMap = TestMap()
        // with no style in the options, style 105 is loaded
        assertTrue(testMap.provider.mapboxMap.style!!.uri.contains("105"))
        assertEquals(22.0, testMap.provider.mapboxMap.maxZoomLevel, 0.0)
        // a callback asked for later gets the same ready map at once
        var later: BramerelMap? = null
        testMap.provider.getBramerelMapAsync { later = it }
        assertNotNull(later)
    }
}
