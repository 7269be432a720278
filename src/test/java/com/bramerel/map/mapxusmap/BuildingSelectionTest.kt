package com.bramerel.map.mapxusmap

import androidx.core.graphics.Insets
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildingSelectionTest {

    @Test
    fun selectingABuildingByIdShowsTheFloorChosenByFloorResolver() {
        val testMap = TestMap()
        val map = testMap.map!!
        testMap.showVenue()
        // the building in the middle of the view is picked, on its default display floor
        idleUntil { map.selectedFloor != null }
        assertEquals("A", map.selectedBuildingId)
        assertEquals("L1", map.selectedFloor.code)

        // floor switch mode 101: the venue's last ordinal beats B's own default floor (L2)
        map.selectBuildingById("B", 0, Insets.NONE)
        idleUntil { map.selectedBuildingId == "B" }
        assertEquals("b1", map.selectedFloor.id)

        // a floor named in the request beats the cached ordinal
        map.selectBuilding("B", "L2", 0, Insets.NONE)
        idleUntil { map.selectedFloor.id == "b2" }
    }
}
