/*
 * Checks the drop-in repositories and the opening-hours helper against what the server answers.
 * The checks cover paging POIs inside bounds with a total count, turning a failed POI lookup into
 * a not-found result, and picking the source of the category tree from the material path. They
 * also cover a venue with no buildings and parsing opening-hours strings. Each test takes its
 * repository from Koin through koin() and runs the suspending calls under runBlocking.
 */
package com.bramerel.dropin

import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.DISdk
import com.bramerel.dropin.core.data.remote.repository.CategoryRepository
import com.bramerel.dropin.core.data.remote.repository.PoiRepository
import com.bramerel.dropin.core.utils.getOpenStatus
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import retrofit2.HttpException
import java.util.Calendar

class RepositoryRulesTest : DropInTestBase() {

    @Test
    fun aPageOfPoisIsThePageAskedForWithTheTotal() {
        val village = LatLngBounds(LatLng(1.286, 103.8143), LatLng(1.2876, 103.815))
        val (pois, total) = runBlocking {
            // Asks for page 2 with three POIs a page, so only three come back, while the total
            // still counts all 11 matching POIs.
            koin<PoiRepository>().getRichPoiInBoundWithTotalCount(category = "facility", bounds = village, page = 2, pageSize = 3)
        }
        assertEquals(listOf("poi-hub-lift", "poi-hub-carpark", "poi-hub-nursing"), pois.map { it.poiId })
        assertEquals(11, total)
    }

    @Test
    fun aPoiTheServerDoesNotHaveFailsAsNotFound() {
        val repository = koin<PoiRepository>()
        val missing = runBlocking { repository.getRichPoiById("no-such-poi") }
        // A lookup returns a Result rather than throwing, and an unknown id fails with the message
        // RESULT_NOT_FOUND.
        assertEquals("RESULT_NOT_FOUND", missing.exceptionOrNull()!!.message)
        assertEquals("AED", runBlocking { repository.getRichPoiById("poi-hub-aed") }.getOrThrow().getNameWithLocale())
    }

    @Test
    fun theDefaultMaterialPathTakesTheCategoryTreeFromTheMapServer() {
        val name = runBlocking { koin<CategoryRepository>().getCategoryDisplayName("restaurants.cafe") }
        assertEquals("Café", name.first)
    }

    @Test
    fun anotherMaterialPathTakesTheCategoryTreeFromTheMaterialHost() {
        // only themes the material host serves have a category.json there
        DISdk.setConfig(DIConfig(materialPath = "no-such-theme"))
        // With any material path other than the default, the category tree is fetched from the
        // material host. A theme it does not serve answers 404, which leaves runBlocking as a
        // retrofit HttpException.
        val failure = assertThrows(HttpException::class.java) {
            runBlocking { koin<CategoryRepository>().getCategoryDisplayName("restaurants.cafe") }
        }
        assertEquals(404, failure.code())
    }

    @Test
    fun aVenueWithoutBuildingsHasNoCategories() {
        val venue = VenueInfo().apply { id = "no-buildings"; buildings = emptyList() }
        // The call runs on Dispatchers.Default and is awaited within 5 s, so a lookup that never
        // finishes fails the test instead of hanging it.
        val categories = CoroutineScope(Dispatchers.Default).async { koin<CategoryRepository>().getPoiCategoriesInVenue(venue) }
        assertEquals(emptySet<Pair<String, String>>(), runBlocking { withTimeout(5_000) { categories.await() } }.getOrThrow())
    }

    @Test
    fun openingHoursRunPastSundayAndTakeRulesAfterASpace() {
        // Calendar.set leaves seconds and milliseconds at the current time. The range Fr-Mo wraps
        // past Sunday, so Sunday noon counts as open.
        val sundayNoon = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 20, 12, 0) }
        assertEquals(true, "Fr-Mo 09:00-18:00".getOpenStatus(sundayNoon))
        val saturdayMorning = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 19, 10, 0) }
        // The Saturday rule comes after "; ", and 10:00 falls inside its 09:00-14:00.
        assertEquals(true, "Mo-Fr 08:00-18:00; Sa 09:00-14:00".getOpenStatus(saturdayMorning))
    }
}
