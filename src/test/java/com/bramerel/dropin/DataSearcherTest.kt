/*
 * Checks DISdk.dataSearcher's callback queries: venues by name, near a point and by ids, a POI
 * inside bounds, and that cancelling a search stops its answer. Each call answers through a
 * callback, and the test waits on it with awaitUntil from the base class, which idles the main
 * looper.
 */
package com.bramerel.dropin

import com.bramerel.dropin.api.DISdk
import com.bramerel.dropin.core.beans.Bounds
import com.bramerel.dropin.core.beans.PoiInfo
import com.bramerel.dropin.core.beans.VenueInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class DataSearcherTest : DropInTestBase() {

    /**
     * Turns a callback search into a return value: found stays null until the callback runs, and
     * awaitUntil fails after about 10 s if it never does.
     */
    private fun venues(search: ((List<VenueInfo>) -> Unit) -> Unit): List<VenueInfo> {
        var found: List<VenueInfo>? = null
        search { found = it }
        awaitUntil { found != null }
        return found!!
    }

    @Test
    fun venuesAreFoundByNameNearAPointAndByIdsAndAPoiInBounds() {
        val byName = venues { DISdk.dataSearcher.searchVenueByName("Wan Chai", it) }
        assertEquals(listOf("venue-hk-wanchai-north"), byName.map { it.venueId })
        assertEquals("Wan Chai North", byName[0].venueName)
        assertEquals("1 Expo Drive", byName[0].address)
        assertEquals(2, byName[0].buildings.size)

        val near = venues { DISdk.dataSearcher.searchVenueNearBy(22.3394, 114.1492, 200.0, it) }
        assertEquals(listOf("venue-hk-office"), near.map { it.venueId })

        val byIds = venues { DISdk.dataSearcher.searchVenueByIds(arrayOf("venue-hk-office", "2683fe97a6d24b6b9553a02733636149"), it) }
        assertEquals(setOf("venue-hk-office", "2683fe97a6d24b6b9553a02733636149"), byIds.map { it.venueId }.toSet())

        var poi: PoiInfo? = null
        // A separate flag marks the answer, since the POI itself may come back null and could not
        // show that a reply arrived.
        var answered = false
        DISdk.dataSearcher.searchPoiByBounds(Bounds(1.2876, 103.815, 1.286, 103.8143), "Café") { poi = it; answered = true }
        awaitUntil { answered }
        assertEquals("poi-ac-cafe", poi!!.poiId)
        assertEquals("447e3f0859c9481bbe0a8a64cf576488", poi!!.buildingId)
        assertEquals("1F", poi!!.floor)
    }

    @Test
    fun aCancelledSearchDeliversNothing() {
        var delivered = false
        DISdk.dataSearcher.searchVenueByName("Wan Chai") { delivered = true }.cancel()
        // a search that is not cancelled, started after it, comes back
        venues { DISdk.dataSearcher.searchVenueByName("Harbour", it) }
        assertFalse(delivered)
    }
}
