package com.bramerel.barrierfree

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bramerel.barrierfree.page.ui.screen.getDefaultRouteType
import com.bramerel.barrierfree.page.ui.screen.getTargetPoint
import com.bramerel.barrierfree.page.ui.screen.setDefaultRouteType
import com.bramerel.barrierfree.page.utils.ConvertUtil
import com.bramerel.barrierfree.page.utils.FloorComparator
import com.bramerel.barrierfree.page.utils.replaceMeters
import com.bramerel.barrierfree.page.viewmodel.BrowseViewModel
import com.bramerel.barrierfree.page.viewmodel.NearByInDoorExitFallbackComparator
import com.bramerel.barrierfree.service.BarrierFreeSDK
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.locationtech.proj4j.ProjCoordinate
import org.robolectric.RobolectricTestRunner

/**
 * The rules the guide's jobs rest on: how results are ordered, the route type before any choice,
 * and the grid conversion of the outdoor search.
 */
@RunWith(RobolectricTestRunner::class)
class BarrierFreeRulesTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    private fun poi(name: String, floor: String = "") = PoiInfo().apply {
        nameDefault = name
        this.floor = floor
    }

    @Test
    fun resultsSortByFloorFromHereAndByExhibitionOrder() {
        // Station floors; standing on G, one level up or down ties and the lower floor goes first.
        val ordinals = mapOf("U1" to 1, "G" to 0, "L2" to -1, "L4" to -2)
        val byFloor = listOf("L4", "U1", "G", "L2").map { poi(it, it) }.sortedWith(FloorComparator(ordinals, "G"))
        assertEquals(listOf("G", "L2", "U1", "L4"), byFloor.map { it.floor })
        // Underground floors count their depth plus the current floor: from U1, G is nearer than L2.
        assertEquals(listOf("U1", "G", "L2", "L4"), byFloor.sortedWith(FloorComparator(ordinals, "U1")).map { it.floor })

        // EXC10a contains EXC1 but goes last of the listed halls; a hall not listed goes after them.
        // The comparator holds the view model, whose repository reads its URLs through the SDK.
        BarrierFreeSDK.init(context)
        val halls = listOf("EXC1", "EXC2", "EXC3", "EXC4", "EXC5", "EXC6", "EXC7", "EXC8a", "EXC9a", "EXC10a")
        val sorted = listOf("Kiosk", "Hall EXC10a", "Hall EXC2", "Hall EXC1").map { poi(it) }
            .sortedWith(NearByInDoorExitFallbackComparator(halls, BrowseViewModel()))
        assertEquals(listOf("Hall EXC1", "Hall EXC2", "Hall EXC10a", "Kiosk"), sorted.map { it.nameDefault })
    }

    @Test
    fun theRouteTypeIsEscalatorUntilChosen() = runBlocking {
        assertEquals(0, getDefaultRouteType(context))
        setDefaultRouteType(context, 1)
        assertEquals(1, getDefaultRouteType(context))
        setDefaultRouteType(context, 0)
    }

    @Test
    fun wgs84AndTheHongKong1980GridConvertBothWays() {
        // The grid's origin, 836694.05 E 819069.80 N, lies at 22.310606 N 114.181000 E in WGS84.
        val grid = ConvertUtil.convertLatlngToXY(ProjCoordinate(114.181000, 22.310606))
        assertEquals(836694.05, grid.x, 2.0)
        assertEquals(819069.80, grid.y, 2.0)

        val back = ConvertUtil.convertXYToLatlng(grid)
        assertEquals(22.310606, back.latitude, 1e-7)
        assertEquals(114.181000, back.longitude, 1e-7)
    }

    @Test
    fun aTurnBackAtTheStartOfThePathAimsAtItsFirstPoint() {
        val path = Gson().fromJson("""{"points":{"type":"LineString","coordinates":[[103.81487,1.2866],[103.81487,1.2872]]}}""",
            PathDto::class.java).apply {
            indoorPoints = listOf(IndoorLatLng("hub-1f", "hub", 1.2866, 103.81487), IndoorLatLng("hub-1f", "hub", 1.2872, 103.81487))
        }
        val turnBack = Gson().fromJson("""{"sign":100,"interval":[0,0]}""", InstructionDto::class.java)
        val target = getTargetPoint(path, null, path, listOf(turnBack))
        assertEquals(listOf(1.2866, 103.81487), listOf(target.latitude, target.longitude))
    }

    @Test
    fun anInstructionWithoutMetresKeepsItsText() {
        assertEquals("Walk 15 meters", "Walk 20 meters".replaceMeters("15"))
        assertEquals("Turn left", "Turn left".replaceMeters("15"))
    }
}
