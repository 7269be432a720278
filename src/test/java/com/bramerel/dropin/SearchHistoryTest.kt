/*
 * Checks that opening a POI's detail through PoiDetailViewModel.getBuildingInfo records it in the
 * venue's recent history. Entries are kept newest first and once per POI, carrying the building
 * name and the POI. Each opening is awaited until that POI heads the list before the next one
 * starts.
 */
package com.bramerel.dropin

import com.bramerel.dropin.core.data.db.DBRepository
import com.bramerel.dropin.core.viewmodel.PoiDetailViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class SearchHistoryTest : DropInTestBase() {

    @Test
    fun openedPoisAreKeptNewestFirstOncePerPoi() {
        // Each call reloads the history from the database, blocking.
        val history = { runBlocking { koin<DBRepository>().loadRecentHistories(VENUE) } }
        listOf("poi-vg-store", "poi-hub-gym", "poi-vg-store").forEach { poiId ->
            // opening a POI's detail records it, with its building's name
            koin<PoiDetailViewModel>().getBuildingInfo(poiId)
            awaitUntil { history().firstOrNull()?.poiId == poiId }
            Thread.sleep(5)
        }
        // Three openings, with poi-vg-store twice, give two entries; the repeated POI moves to the
        // front instead of being added again.
        assertEquals(listOf("poi-vg-store", "poi-hub-gym"), history().map { it.poiId })
        assertEquals("Enabling Village Village Green", history()[0].buildingName)
        assertEquals("Village Store", history()[0].poi.getNameWithLocale())
    }

    private companion object {
        const val VENUE = "2683fe97a6d24b6b9553a02733636149"
    }
}
